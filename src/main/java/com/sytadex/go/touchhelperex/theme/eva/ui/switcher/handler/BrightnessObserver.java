/*
 * Recomputes the owner's brightness mode whenever a watched setting changes, then has the owner
 * broadcast it.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

class BrightnessObserver extends ContentObserver {

	final BrightnessHandler owner;

	public BrightnessObserver(BrightnessHandler brightnessHandler, Handler handler) {
		super(handler);
		owner = brightnessHandler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Uses the same bands as the owner's constructor: automatic gives 0, at least 255 gives 3,
		// at least 150 gives 2, and anything else gives 1.
		if (owner.isAutoBrightness(owner.context.getContentResolver())) {
			owner.mode = 0;
		} else {
			int brightness = owner.getBrightness(owner.context);
			if (brightness >= 255)
				owner.mode = 3;
			else if (brightness >= 150)
				owner.mode = 2;
			else
				owner.mode = 1;
		}
		owner.broadcastState();
	}

}
