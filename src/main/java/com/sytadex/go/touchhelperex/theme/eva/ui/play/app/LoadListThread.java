/*
 * Runs the container's app loader on this thread and posts the result as code 17, the code
 * ResultHandler handles, to the container's handler.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import android.os.Message;

import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItem;

import java.util.List;

class LoadListThread extends Thread {
	final APPsDetailContainer container;
	LoadListThread(APPsDetailContainer container, String name) {
		super(name);
		this.container = container;
	}
	@Override
	public void run() {
		List<AppItem> applist = container.appsLoader.loadAppItems();
		
		// With no handler the loaded list is dropped.
		if(container.handler != null){
			Message message = container.handler.obtainMessage();
			message.what = 17;
			message.obj = applist;
			
			container.handler.sendMessage(message);
		}
	}
}
