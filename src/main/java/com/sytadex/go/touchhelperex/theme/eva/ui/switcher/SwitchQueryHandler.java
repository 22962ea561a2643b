/*
 * Runs on the handler's thread and passes the ids that SwitchQueryThread left in currentSwitchIds
 * to the detail container. The message content is ignored.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the loaded switch list to the strip on the UI thread.
 */
class SwitchQueryHandler extends Handler {

	final SwitcherLayout layout;

	SwitchQueryHandler(SwitcherLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		// Does nothing until both the container and a loaded list exist.
		if (layout.detailContainer != null && layout.currentSwitchIds != null) {
			layout.detailContainer.setSwitchIds(layout.currentSwitchIds);
		}
	}
}
