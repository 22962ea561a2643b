/*
 * Receives the finished contact query on its looper thread, stores the list in CallDataLoader and
 * passes it to every listener in the order they registered.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class DataLoadHandler extends Handler {

	final CallDataLoader loader;

	DataLoadHandler(CallDataLoader loader) {

		super();
		this.loader = loader;
	}


	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		
		// 100: query finished, obj holds the loaded list
		case 100 :
			loader.data = (ArrayList) msg.obj;
			if (loader.listeners != null) {
				int count = loader.listeners.size();
				for (int i = 0; i < count; i++) {
					((DataLoadListener)loader.listeners.get(i)).onDataLoaded(loader.data);
				}
			}
			break;
		default :
			break;
		}

		super.handleMessage(msg);
	}
}
