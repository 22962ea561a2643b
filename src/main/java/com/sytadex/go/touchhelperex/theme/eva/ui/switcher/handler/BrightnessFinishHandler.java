/*
 * Closes the given BrightnessSettingActivity as soon as any message reaches this handler; the
 * message's what code and contents are ignored.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.os.Handler;
import android.os.Message;

class BrightnessFinishHandler extends Handler {
	final BrightnessSettingActivity activity;

	BrightnessFinishHandler(BrightnessSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.finish();
	}
}
