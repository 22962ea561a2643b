/*
 * Runs CallDataLoader's contact query on a background thread and posts the list as message 100, so
 * storing and notifying happen on the handler's thread.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import android.os.Message;

import java.util.List;

class DataQueryTask implements Runnable {
	
	final CallDataLoader loader;

	DataQueryTask(CallDataLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		List list = loader.queryContacts();
		if (loader.handler != null && list != null) {
			Message msg = loader.handler.obtainMessage(100);
			msg.obj = list;
			loader.handler.sendMessage(msg);
		}
	}
}
