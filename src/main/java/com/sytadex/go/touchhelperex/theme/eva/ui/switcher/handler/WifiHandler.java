/*
 * Implements the Wi-Fi switch through WifiManager. The constructor registers a WifiStateReceiver
 * for Wi-Fi state broadcasts, and each one calls broadcastState, which sends STATUS 1 when enabled
 * and 0 when disabled or unknown. toggle only asks WifiManager to change the radio; the UI learns
 * the outcome from the later broadcast.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

class WifiHandler implements SwitchHandler {
	private Context context;
	private WifiManager wifiManager;
	private WifiStateReceiver receiver;

	public WifiHandler(Context context) {
		this.context = context;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		receiver = new WifiStateReceiver(this);
		context.registerReceiver(receiver, filter);
	}

	@Override
	public void toggle() {
		if (wifiManager != null && context != null) {
			if (wifiManager.isWifiEnabled()) {
				// If disabling is refused with a SecurityException, a toast request is broadcast
				// and the system Wi-Fi settings screen is opened instead.
				try {
					wifiManager.setWifiEnabled(false);
				} catch (SecurityException e) {
					LogUtil.logException("WifiHandler", e);
					Intent i = new Intent("com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
					i.putExtra("extra_toast_string", context.getResources().getString(R.string.wifi_internal_error));
					context.sendBroadcast(i);
					try {
						i = new Intent(Intent.ACTION_MAIN);
						i.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} catch (ActivityNotFoundException e1) {
						LogUtil.logException("WifiHandler", e1);
					}
				}
			} else {
				wifiManager.setWifiEnabled(true);
			}
		}
	}

	@Override
	public void broadcastState() {
		if (wifiManager != null && context != null) {
			Intent i = new Intent("touch_helper_theme_eva_theme_eva_switch_wifi_change");
			int state = wifiManager.getWifiState();
			// The enabling and disabling states send nothing, so the UI keeps its previous value
			// during the transition.
			if (WifiManager.WIFI_STATE_ENABLED == state) {
				i.putExtra("STATUS", 1);
				context.sendBroadcast(i);
			} else if (WifiManager.WIFI_STATE_DISABLED == state || WifiManager.WIFI_STATE_UNKNOWN == state) {
				i.putExtra("STATUS", 0);
				context.sendBroadcast(i);
			}
		}
	}

	@Override
	public void release() {
		if (receiver != null) {
			// Nulling the receiver makes repeat release calls do nothing.
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public int getType() {
		return 21;
	}

}
