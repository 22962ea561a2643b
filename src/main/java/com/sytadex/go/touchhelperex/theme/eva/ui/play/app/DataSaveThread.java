/*
 * Hands a list to AppDataHandler.saveAppOrder on its own thread, so the save does not block the
 * caller.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppDataHandler;

import java.lang.ref.SoftReference;
import java.util.List;

class DataSaveThread extends Thread {
	private SoftReference ownerRef;
	private List data;
	public DataSaveThread(List data, AppDataHandler task) {
		this.data = data;
		this.ownerRef = new SoftReference( task);
		this.setName("save_data_thread");
	}
	public void run() {
		AppDataHandler task = (AppDataHandler) ownerRef.get();
		// Skipped when the task was collected or no list was given.
		if (task != null && data != null && data.size() >= 0) {		
			task.saveAppOrder(data);			
		}
		super.run();
	}
}
