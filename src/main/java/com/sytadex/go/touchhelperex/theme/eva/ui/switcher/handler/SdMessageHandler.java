/*
 * Runs on the looper of the thread that built it. Message 0 becomes a fresh
 * SdVolumeSwitcher.broadcastState call, and any other code is ignored.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.os.Handler;
import android.os.Message;

class SdMessageHandler extends Handler {

	final SdVolumeSwitcher switcher;
	
	SdMessageHandler(SdVolumeSwitcher sdhandler) {
		this.switcher = sdhandler;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			switcher.broadcastState();
			break;
		default:
			break;
		}
	}
}
