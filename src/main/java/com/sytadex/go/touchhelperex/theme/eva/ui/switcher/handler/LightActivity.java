/*
 * Shows a full-screen white view and raises this window's brightness to the maximum, and
 * LightTouchListener receives the view's touches.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sytadex.go.touchhelperex.theme.eva.utils.DeviceUtil;

/**
 * A white screen at full brightness, used as a torch; a touch closes it.
 */
public class LightActivity extends Activity {

	boolean isHd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isHd = DeviceUtil.isTablet(this);
		// A screenBrightness of 1f is the top of the 0..1 window brightness range and holds only
		// for this window; the changed attributes must be set back on the window to take effect.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = 1f;
		getWindow().setAttributes(params);
		View view = new View(this);
		view.setBackgroundColor(Color.WHITE);
		view.setClickable(true);
		view.setOnTouchListener(new LightTouchListener(this));
		setContentView(view);
	}
}
