/*
 * Reads the system brightness and sets it as this window's brightness. It then asks
 * BrightnessFinishHandler for a message 300 ms later.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Applies the brightness setting to a window at once, so the screen follows it, then closes.
 */
public class BrightnessSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing setting counts as 255, full brightness.
		int brightness = Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The 0..255 value becomes the window's 0..1 fraction, raised to at least 1 so it is never
		// 0. Example: 128 gives about 0.50.
		params.screenBrightness = Math.max(brightness, 1) / 255f;
		getWindow().setAttributes(params);
		new BrightnessFinishHandler(this).sendEmptyMessageDelayed(0, 300);
	}
}
