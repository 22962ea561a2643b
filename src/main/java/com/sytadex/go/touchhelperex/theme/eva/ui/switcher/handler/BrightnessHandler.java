/*
 * Implements the brightness switch as a four-step cycle stored in mode: 0 is automatic, and 1, 2
 * and 3 are manual levels. The constructor derives the starting mode from the system settings. It
 * then registers a BrightnessObserver on the brightness and brightness-mode settings, and that
 * observer recomputes mode and calls broadcastState on every change. toggle writes the next
 * setting and explicitly notifies the matching URI, so the observer, not toggle, updates mode and
 * the broadcast.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

class BrightnessHandler implements SwitchHandler {

	Context context;
	/**
	 * Shared with BrightnessObserver, which rewrites it; broadcastState reports it as STATUS.
	 */
	int mode = 0;
	/**
	 * Indexes 1 to 3 are the manual values toggle steps through, on the 0 to 255 brightness scale.
	 */
	private int[] brightnessLevels = { -1, 25, 150, 255 };
	private BrightnessObserver observer;
	private Uri modeUri;
	private Uri brightnessUri = Settings.System
			.getUriFor(Settings.System.SCREEN_BRIGHTNESS);

	public BrightnessHandler(Context context) {
		this.context = context;
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			modeUri = Settings.System.getUriFor("screen_brightness_mode");
		} else {
			modeUri = Settings.System.getUriFor("screen_brightness_mode");
		}
		// These bands match toggle's thresholds: 255 or more is mode 3, 150 to 254 is mode 2, and
		// anything lower is mode 1. For example, a brightness of 200 starts as mode 2.
		if (isAutoBrightness(this.context.getContentResolver())) {
			mode = 0;
		} else {
			int brightness = getBrightness(this.context);
			if (brightness >= 255)
				mode = 3;
			else if (brightness >= 150)
				mode = 2;
			else
				mode = 1;
		}
		// Created on the constructing thread, so observer callbacks run on that thread's looper.
		Handler handler = new Handler();

		observer = new BrightnessObserver(this, handler);
		context.getContentResolver().registerContentObserver(brightnessUri,
				false, observer);
		context.getContentResolver().registerContentObserver(modeUri, false,
				observer);
	}

	/**
	 * A missing setting counts as manual, so such a device always takes the manual path in toggle.
	 */
	public boolean isAutoBrightness(ContentResolver aContentResolver) {
		boolean automicBrightness = true;
		try {
			// Load the current setting for adaptive brightness from the
			// database.
			if (Build.VERSION.SDK_INT >= 8) {
				automicBrightness = Settings.System.getInt(aContentResolver,
						Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
			} else {
				automicBrightness = Settings.System.getInt(aContentResolver,
						Settings.System.SCREEN_BRIGHTNESS_MODE) == 1;
			}
		} catch (Settings.SettingNotFoundException snfe) {
			automicBrightness = false;
			LogUtil.logException("BrightnessHandler", snfe);
		}
		return automicBrightness;
	}

	public void setManualMode(Context context) {
		if (Build.VERSION.SDK_INT >= 8) {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} else {
			Settings.System.putInt(context.getContentResolver(),
					"screen_brightness_mode", 0);
		}
		// The explicit notification makes the registered observer recompute mode and rebroadcast.
		context.getContentResolver().notifyChange(modeUri, null);
	}

	public void setAutoMode(Context context) {
		if (Build.VERSION.SDK_INT >= 8) {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			Settings.System.putInt(context.getContentResolver(),
					"screen_brightness_mode", 1);
		}
		context.getContentResolver().notifyChange(modeUri, null);
	}

	public void setBrightness(ContentResolver resolver, int newBrightness) {
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
				newBrightness);
		resolver.notifyChange(brightnessUri, null);
	}

	/**
	 * Returns 0 when the value cannot be read, which falls in the lowest manual band.
	 */
	public int getBrightness(Context context) {
		int brightness = 0;
		ContentResolver resolver = context.getContentResolver();
		try {
			brightness = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			LogUtil.logException("BrightnessHandler", e);
		}
		return brightness;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the stored context need not be an activity.
	 */
	public void openBrightnessSettings(Context context, int brightness) {
		Intent intent = new Intent(context, BrightnessSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void toggle() {
		// Cycle example: automatic goes to manual at 25. Since 25 is below 150, the next tap sets
		// 150. 150 is in the middle band, so the next tap sets 255, and 255 switches back to
		// automatic. Each manual step also opens the settings activity.
		if (isAutoBrightness(context.getContentResolver())) {
			setManualMode(context);
			setBrightness(context.getContentResolver(), brightnessLevels[1]);
			openBrightnessSettings(context, brightnessLevels[1]);
		} else {
			int brightness = getBrightness(context);
			if (brightness >= 255) {
				setAutoMode(context);
			} else if (brightness >= 150) {
				setBrightness(context.getContentResolver(), brightnessLevels[3]);
				openBrightnessSettings(context, brightnessLevels[3]);
			} else {
				setBrightness(context.getContentResolver(), brightnessLevels[2]);
				openBrightnessSettings(context, brightnessLevels[2]);
			}
		}
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_theme_eva_switch_brightness_change");
		if (mode == 0) {
			intent.putExtra("STATUS", 0);
		} else if (mode == 1) {
			intent.putExtra("STATUS", 1);
		} else if (mode == 2) {
			intent.putExtra("STATUS", 2);
		} else if (mode == 3) {
			intent.putExtra("STATUS", 3);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		// Nulling the observer turns a repeat release into a no-op.
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	@Override
	public int getType() {
		return 14;
	}

}
