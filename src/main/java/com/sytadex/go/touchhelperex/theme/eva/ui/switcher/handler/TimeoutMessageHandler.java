/*
 * Handles every message the same way, whatever its content, by having its ScreenTimeoutHandler
 * reread and broadcast the timeout level.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.os.Handler;
import android.os.Message;

class TimeoutMessageHandler extends Handler {
	final ScreenTimeoutHandler owner;

	TimeoutMessageHandler(ScreenTimeoutHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.broadcastState();
	}
}
