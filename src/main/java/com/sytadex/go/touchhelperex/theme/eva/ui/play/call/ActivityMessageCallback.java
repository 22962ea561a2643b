package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.os.Handler;
import android.os.Message;

/**
 * Message callback for the SelectContactActivity; it handles no messages.
 */
class ActivityMessageCallback implements Handler.Callback {

	final SelectContactActivity activity;

	ActivityMessageCallback(SelectContactActivity activity) {

		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {

		// Returning false lets the Handler fall through to its own handleMessage.
		return false;
	}
	
}
