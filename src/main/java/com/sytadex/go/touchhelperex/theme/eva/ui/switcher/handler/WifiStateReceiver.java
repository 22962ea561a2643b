/*
 * Forwards Wi-Fi state change broadcasts to its WifiHandler so the switch state is republished.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiStateReceiver extends BroadcastReceiver {

	final WifiHandler owner;

	WifiStateReceiver(WifiHandler wifiHandler) {
		owner = wifiHandler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The reference comparison matches when the action is the same constant string instance;
		// otherwise equals decides.
		if (intent.getAction() == WifiManager.WIFI_STATE_CHANGED_ACTION || intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			owner.broadcastState();
		}
	}
}
