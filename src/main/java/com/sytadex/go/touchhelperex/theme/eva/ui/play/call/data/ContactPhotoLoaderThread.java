/*
 * Runs photo queries on its own looper thread for ContactPhotoManager. Each enqueue posts a
 * message; handling it takes the ids the manager marks as loading, reads their photo blobs from
 * the contacts Data table in one query, caches every id, and then sends the manager message 2 to
 * refresh views.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * A loader for contact photo thumbnails.
 */
class ContactPhotoLoaderThread extends HandlerThread implements Handler.Callback {

	final ContactPhotoManager manager;

	private final ContentResolver resolver;

	private Handler handler;

	private final StringBuilder selection = new StringBuilder();

	private final ArrayList pendingIds = new ArrayList();

	private final ArrayList pendingIdStrings = new ArrayList();

	public ContactPhotoLoaderThread(ContactPhotoManager manager, ContentResolver resolver) {

		super("ContactPhotoLoader");
		this.manager = manager;
		this.resolver = resolver;
	}

	/**
	 * getLooper returns null until the thread is started, so start must be called before the first
	 * enqueue.
	 */
	public void enqueue() {

		if (handler == null) {

			handler = new Handler(getLooper(), this);
		}

		handler.sendEmptyMessage(0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		try {
			loadPendingPhotos();
		} catch (IllegalStateException e) {
			//if hold a closed cursor.
		}
		
		manager.handler.sendEmptyMessage(2);
		return true;
	}

	private void loadPendingPhotos() {
		Cursor cursor;
		int count;

		manager.collectPendingIds(pendingIds, pendingIdStrings);

		count = pendingIds.size();
		if (count == 0) {
			return;
		}

		// One placeholder per id, so three ids give _id IN(?,?,?).
		selection.setLength(0);
		selection.append("_id IN(");
		for (int i = 0; i < count; i++) {
			if (i != 0) {
				selection.append(',');
			}
			selection.append('?');
		}
		selection.append(')');

		cursor = null;
		try {
			cursor = resolver.query(ContactsContract.Data.CONTENT_URI, manager.projection,
					selection.toString(), (String[]) pendingIdStrings.toArray(ContactPhotoManager.emptyArgs), null);
		} catch (Exception e) {
		}
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Long id = cursor.getLong(0);
					byte[] bytes = cursor.getBlob(1);
					manager.cachePhoto(id, bytes);
					// id is a boxed Long, so this removes that value rather than an index.
					pendingIds.remove(id);
				}
			} finally {
				cursor.close();
			}
		}
		// Ids still left got no row and are cached with no bytes, so they show the default image.
		count = pendingIds.size();
		for (int i = 0; i < count; i++) {
			manager.cachePhoto((Long) pendingIds.get(i), null);
		}
	}
}
