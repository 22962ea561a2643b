package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that refreshes the owning controller on any message, whatever its what code.
 */
class RebootStateHandler extends Handler {

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.update();
	}

	final SwitchController owner;

	RebootStateHandler(SwitchController controller) {
		super();
		owner = controller;
	}
}
