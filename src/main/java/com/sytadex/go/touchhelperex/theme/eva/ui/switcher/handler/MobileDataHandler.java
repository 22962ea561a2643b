/*
 * Tile handler for mobile data: an observer on the global mobile_data setting rebroadcasts the
 * state whenever it changes, broadcastState reads the setting and sends 1 or 0, and toggle only
 * opens a settings screen.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.provider.Settings;

import com.sytadex.go.touchhelperex.theme.eva.utils.ViewUtil;

/**
 * Mobile data. Apps cannot switch it, so a tap opens the data settings; the state follows the
 * "mobile_data" setting.
 */
class MobileDataHandler implements SwitchHandler {

	private static final String MOBILE_DATA = "mobile_data";

	private Context context;
	/**
	 * Built with no Handler, so onChange runs on the thread that delivers the change, not
	 * necessarily the main thread.
	 */
	private ContentObserver observer = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			broadcastState();
		}
	};

	public MobileDataHandler(Context context) {
		this.context = context;
		context.getContentResolver().registerContentObserver(
				Settings.Global.getUriFor(MOBILE_DATA), false, observer);
	}

	@Override
	public void toggle() {
		Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ViewUtil.startActivity(context, intent);
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_theme_eva_switch_gprs_change");
		intent.putExtra("STATUS",
				Settings.Global.getInt(context.getContentResolver(), MOBILE_DATA, 0) != 0 ? 1 : 0);
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		// Nulling the observer makes a second release a no-op.
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	@Override
	public int getType() {
		return 12;
	}
}
