/*
 * Implements the auto-rotate switch over the system accelerometer rotation setting, which is
 * stored as the string 1 or 0. The constructor registers a RotationObserver on that setting. The
 * write made by toggle then comes back as a change callback, which calls broadcastState with
 * STATUS 1 or 0.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

class RotationHandler implements SwitchHandler {

	private RotationObserver observer;
	private Handler handler;
	private Context context;

	public RotationHandler(Context context) {
		this.context = context;
		handler = new Handler();
		observer = new RotationObserver(this, handler);
		Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
		// notifyForDescendants is true, so changes under this URI also reach the observer.
		context.getContentResolver().registerContentObserver(uri, true, observer);
	}

	private boolean isAutoRotateOn() {
		// Any value other than exactly 1 counts as off.
		return Settings.System.getString(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION).equals("1");
	}

	@Override
	public void toggle() {
		if (isAutoRotateOn()) {
			Settings.System.putString(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, "0");
		} else {
			Settings.System.putString(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, "1");
		}
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_theme_eva_switch_auto_rotate_change");
		if (isAutoRotateOn()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		if (observer != null) {
			// Nulling the observer keeps a second release from unregistering again.
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	@Override
	public int getType() {
		return 18;
	}

}
