/*
 * Created with the no-argument Handler constructor, so it runs on the looper of the constructing
 * thread, which must have one; each handled message calls WifiApHandler.update.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that refreshes the owning controller on any message, whatever its what code.
 */
class WifiApStateHandler extends Handler {

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.update();
	}

	final WifiApHandler owner;

	WifiApStateHandler(WifiApHandler controller) {
		super();
		owner = controller;
	}
}
