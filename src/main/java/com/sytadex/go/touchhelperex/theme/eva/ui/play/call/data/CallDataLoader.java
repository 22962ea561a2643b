package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton. The Handler binds to the Looper of the thread that first calls
 * getInstance, so that thread must have one.
 */
public class CallDataLoader {
	private static CallDataLoader instance = null;
	Handler handler = null;
	ArrayList data = new ArrayList();
	
	ArrayList listeners;
	
	private CallDataLoader (Context context) {
		handler = new DataLoadHandler(this);
	}
	
	public static synchronized  CallDataLoader getInstance (Context context) {
		if (instance == null) {
			instance = new CallDataLoader(context);
		}
		return instance;
	}
	
	public ArrayList getData (DataLoadListener listener) {
		if (listener != null) {
			addListener(listener);
		}
		
		// Each call with no data starts a new thread. Repeated calls before a result arrives start
		// several loads.
		if (data == null || data.size() == 0) {
			startLoading();
		}
		
		return data;
	}
	
	private void startLoading () {
		new Thread(new DataQueryTask(this)).start();
	}
	
	final List queryContacts () {
		List list = new ArrayList();
		
		return list;
	}
	
	private void addListener (DataLoadListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		// A listener is registered at most once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener (DataLoadListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * After this, data is null: getData starts a load and returns null until a result arrives.
	 */
	public void release () {
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
		if (data != null) {
			data.clear();
			data = null;
		}
	}
	
	public synchronized void releaseInstance () {
		if (instance != null) {
			instance.release();
			// The next getInstance builds a fresh loader and Handler.
			instance = null;
		}
	}
	
	

}
