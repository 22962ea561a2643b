/*
 * Builds a frame holding a 1×1 FlashTorchSurface, so the torch runs without a visible preview, and
 * a centered button drawn with the tablet or phone background. The button's touch and click go to
 * LedFlash listeners built with this activity, and release passes through to the surface.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.DeviceUtil;

/**
 * Keeps the camera LED on; its button turns it off and closes.
 */
public class LedFlashActivity extends Activity {

	boolean isHd;
	private FlashTorchSurface surface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isHd = DeviceUtil.isTablet(this);
		FrameLayout root = new FrameLayout(this);
		surface = new FlashTorchSurface(this);
		// The surface must be in the layout for its callback to fire and open the camera; one
		// pixel is enough.
		root.addView(surface, new FrameLayout.LayoutParams(1, 1));
		Button button = new Button(this);
		button.setText(R.string.flash_off);
		button.setBackgroundResource(isHd ? R.drawable.gw_switch_white_button_normal_hd
				: R.drawable.gw_switch_white_button_normal);
		button.setOnTouchListener(new LedFlashTouchListener(this));
		button.setOnClickListener(new LedFlashClickListener(this));
		root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		setContentView(root);
	}

	void release() {
		// This delegates to the surface's release, so a second call does nothing.
		surface.release();
	}
}
