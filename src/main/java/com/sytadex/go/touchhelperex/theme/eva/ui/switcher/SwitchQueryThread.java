/*
 * Reads the switch list from SwitchStateRepository on its own thread, stores it on the layout,
 * then signals the layout's handler with an empty message.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import com.sytadex.go.touchhelperex.theme.eva.switchdata.SwitchStateRepository;

/**
 * Loads the saved switch list off the UI thread.
 */
class SwitchQueryThread extends Thread {

	final SwitcherLayout layout;

	SwitchQueryThread(SwitcherLayout layout, String name) {
		super(name);
		this.layout = layout;
	}

	@Override
	public void run() {
		SwitchStateRepository config = layout.switchConfig;
		if (config != null) {
			// The list is stored on the layout before the message is sent, so the handler finds it
			// when it runs.
			layout.currentSwitchIds = config.getSwitches();
			android.os.Handler handler = layout.handler;
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		}
	}
}
