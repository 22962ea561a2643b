/*
 * On message 100, a List payload replaces the container's message list, and that list is then
 * pushed to the detail view if one exists; any other payload just re-pushes the current list.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class SmsMessageHandler extends Handler {
	final SmsContainer container;
	SmsMessageHandler(final SmsContainer container) {
		this.container = container;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: {
			if (container.detailContainer != null) {
				if (msg.obj instanceof List<?>) {
					container.smsList = (List<SmsEntry>) msg.obj;
				}
				container.detailContainer.setSmsList(container.smsList);
			}
			break;
		}
		}
	}
}
