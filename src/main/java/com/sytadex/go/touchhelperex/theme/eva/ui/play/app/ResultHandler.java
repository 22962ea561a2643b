/*
 * Delivers a loaded app list to the container's showApps on this handler's thread; 17 is the only
 * code handled, others are ignored.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import android.os.Handler;
import android.os.Message;

import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItem;

import java.util.List;

class ResultHandler extends Handler {
	final APPsDetailContainer container;
	ResultHandler(APPsDetailContainer container) {
		this.container = container;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 17:
			container.showApps((List<AppItem>) msg.obj);
			break;

		default:
			break;
		}
	}
}
