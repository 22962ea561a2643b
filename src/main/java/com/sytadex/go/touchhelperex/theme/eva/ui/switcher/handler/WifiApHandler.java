/*
 * Tile handler for the Wi-Fi hotspot: a connectivity receiver and an observer on the global
 * Wi-Fi-on setting both lead back here to rebroadcast the state, which isApEnabled reads by
 * reflection. The observer is given the WifiApStateHandler, whose messages call update. Both
 * registrations last from construction until release.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;

import com.sytadex.go.touchhelperex.theme.eva.utils.ViewUtil;

/**
 * Wi-Fi hotspot. Apps cannot start it, so a tap opens the tethering settings; the state is
 * refreshed on connectivity and Wi-Fi setting changes.
 */
class WifiApHandler implements SwitchHandler {

	boolean noConnectivity;
	/**
	 * Initialized before the constructor body runs, so it already exists when it is passed to
	 * SettingsObserver; it binds to the looper of the constructing thread.
	 */
	Handler handler = new WifiApStateHandler(this);
	private Context context;
	private ConnectivityReceiver receiver;
	private SettingsObserver observer;

	public WifiApHandler(Context context) {
		this.context = context;
		receiver = new ConnectivityReceiver(this);
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		observer = new SettingsObserver(this, handler);
		context.getContentResolver().registerContentObserver(
				Settings.Global.getUriFor(Settings.Global.WIFI_ON), false, observer);
	}

	void update() {
		broadcastState();
	}

	private boolean isApEnabled() {
		try {
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Calls the hidden isWifiApEnabled method by reflection; any failure, including a
			// missing method or a null manager, counts as off.
			return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(manager);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void toggle() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ViewUtil.startActivity(context, intent);
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_theme_eva_switch_wifi_ap_change");
		intent.putExtra("STATUS", isApEnabled() ? 1 : 0);
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		// Guarded by receiver alone, so the observer is unregistered only once, together with the
		// receiver.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			context.getContentResolver().unregisterContentObserver(observer);
			receiver = null;
		}
	}

	@Override
	public int getType() {
		return 1;
	}
}
