/*
 * Receives broadcasts for a WifiApHandler. On a connectivity change it stores the no-connectivity
 * flag in the owner, and on any action it refreshes the owner directly.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver {

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// If the extra is missing this defaults to false, so the owner is treated as
			// connected.
			owner.noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			NetworkInfo currentNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			NetworkInfo otherNetworkInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
			String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
		}
		// This runs for every action the receiver gets, not only connectivity changes. Pending
		// message 0 on the owner's handler, such as the one SettingsObserver posts, is dropped
		// before update is called synchronously.
		owner.handler.removeMessages(0);
		owner.update();
	}

	final WifiApHandler owner;

	ConnectivityReceiver(WifiApHandler controller) {
		super();
		owner = controller;
	}
}
