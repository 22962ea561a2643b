/*
 * Loads package names and launcher apps off the calling thread, sorts them with AppItemComparator
 * and posts the list as code 1, the code ChoiceHandler acts on. It also stores the package names
 * on the activity from this thread.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import android.os.Handler;
import android.os.Message;

import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppDataHandler;
import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItem;
import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItemComparator;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.List;

class DataLoadThread extends Thread {
	/**
	 * Soft references: if the handler or the task has been collected when run starts, the thread
	 * ends without posting anything.
	 */
	private SoftReference handlerRef;
	private SoftReference taskRef;
	final ChoiceAPPsActivity activity;
	
	public DataLoadThread(ChoiceAPPsActivity activity,Handler handler, AppDataHandler task) {
		this.activity = activity;
		this.setName("get_data_thread");
		this.handlerRef = new SoftReference(handler);
		this.taskRef = new SoftReference(task);
	}
	@SuppressWarnings("unchecked")
	public void run() {
		Handler handler = (Handler) handlerRef.get();
		if (handler != null) {
			AppDataHandler task = (AppDataHandler) taskRef.get();
			if (task != null) {
				activity.initialPkgs = task.getPackageNames();
				// Uses the package names just stored, so getPackageNames must run first.
				List<AppItem> items = task.getLauncherApps(activity.initialPkgs, true);
				Collections.sort(items, new AppItemComparator());
				Message msg = handler.obtainMessage();
				msg.obj = items;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
		// The thread was built without a Runnable, so Thread.run here does nothing.
		super.run();
	}
}
