/*
 * Loads the phone's contacts that have a number on a background thread and hands the list to
 * registered listeners. getData starts a DataQueryTask when no list is held; the task posts its
 * result to DataLoadHandler, which replaces data and notifies listeners on that handler's thread.
 * One shared instance keeps the list until release or releaseInstance drops it.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

public class CallDataLoader {
	private static CallDataLoader instance = null;
	Handler handler = null;
	ArrayList data = new ArrayList();
	
	ArrayList listeners;
	private Context context;
	
	private CallDataLoader (Context context) {
		this.context = context.getApplicationContext();
		handler = new DataLoadHandler(this);
	}
	
	/**
	 * The handler is built with Handler's no-argument constructor, so the first call must come
	 * from a thread with a looper, usually the main thread.
	 */
	public static synchronized  CallDataLoader getInstance (Context context) {
		if (instance == null) {
			instance = new CallDataLoader(context);
		}
		return instance;
	}
	
	/**
	 * Returns the current list at once, which is empty until the query finishes; the loaded list
	 * arrives through onDataLoaded. After release it returns null and starts a new load.
	 */
	public ArrayList getData (DataLoadListener listener) {
		if (listener != null) {
			addListener(listener);
		}
		
		if (data == null || data.size() == 0) {
			startLoading();
		}
		
		return data;
	}
	
	private void startLoading () {
		new Thread(new DataQueryTask(this)).start();
	}
	
	/**
	 * The phone's contacts that have a number. contactId holds the photo row id, which is what
	 * the photo loaders look up.
	 */
	final List queryContacts () {
		List list = new ArrayList();
		String[] projection = { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.SORT_KEY_PRIMARY,
				Contacts.PHOTO_ID };
		Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, projection,
				Contacts.HAS_PHONE_NUMBER + " = ?", new String[] { "1" }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContactDisplayInfo info = new ContactDisplayInfo();
				info.mainIndex = cursor.getInt(0);
				info.contactId = cursor.getLong(3);
				info.primaryField = new InfoField();
				info.primaryField.mValue = cursor.getString(1);
				// The sort key falls back to the display name when the provider has none.
				info.primaryField.mSortKey = cursor.isNull(2) ? cursor.getString(1) : cursor.getString(2);
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}
	
	private void addListener (DataLoadListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener (DataLoadListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
	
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
	
	public static synchronized void releaseInstance () {
		if (instance != null) {
			instance.release();
			instance = null;
		}
	}
	
	

}
