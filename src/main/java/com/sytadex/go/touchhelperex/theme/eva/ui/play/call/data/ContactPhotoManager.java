/*
 * Shows contact photos in ImageViews, decoding them off the UI thread and keeping bitmaps in a
 * soft-reference cache keyed by photo id. loadPhoto shows a cached bitmap at once or records the
 * view as pending and posts message 1; handling it starts or wakes ContactPhotoLoaderThread, which
 * fills the cache through collectPendingIds and cachePhoto and answers with message 2, after which
 * pending views are retried. pause stops loading and caching until resume.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Asynchronously loads contact photos and maintains a cache of photos.
 */
public class ContactPhotoManager implements Handler.Callback {

	// Columns queried by the loader thread: id first, photo blob second
	String[] projection;

	static final String[] emptyArgs = new String[0];

	private Context context;

	private ConcurrentHashMap photoCache;

	private ConcurrentHashMap pendingViews;

	private int defaultImageResId;

	private ContactPhotoLoaderThread loaderThread;

	private boolean paused;

	Handler handler;

	private boolean messagePending;

	/**
	 * Handler(this) binds to the constructing thread's looper, so messages 1 and 2 and all view
	 * updates run there.
	 */
	public ContactPhotoManager(Context context) {
		this.context = context.getApplicationContext();
		photoCache = new ConcurrentHashMap();
		pendingViews = new ConcurrentHashMap();
		handler = new Handler(this);
		projection = new String[] { Data._ID, Photo.PHOTO };
	}

	/**
	 * The default resource is held for the whole manager, so the last call's value is used for
	 * every view shown later.
	 */
	public void loadPhoto(ImageView view, long contactId, int defaultImageResId) {

		this.defaultImageResId = defaultImageResId;

		// Ids of zero or less mean no photo: the default is shown and any earlier request for this
		// view is dropped, so a recycled view is not overwritten later.
		if (contactId <= 0) {

			view.setImageResource(this.defaultImageResId);
			pendingViews.remove(view);
		} else if (tryShowCached(view, contactId)) {

			pendingViews.remove(view);
		} else {

			pendingViews.put(view, contactId);

			if (!paused) {
				scheduleUpdate();
			}
		}

	}

	/**
	 * Returns true only when something was shown. A missing entry is created; a loaded entry with
	 * no reference shows the default; a reclaimed bitmap, or any entry not shown, is set back to 0
	 * so the loader queries it again.
	 */
	private boolean tryShowCached(ImageView imageView, long contactId) {
		boolean result = false;

		if (photoCache == null) {
			return result;
		}

		PhotoCacheEntry entry = (PhotoCacheEntry) photoCache.get(contactId);

		if (entry == null) {
			entry = new PhotoCacheEntry();
			photoCache.put(contactId, entry);
		} else if (entry != null && entry.state == 2) {

			if (entry.bitmapRef == null) {
				imageView.setImageResource(defaultImageResId);
				return true;
			}
			Bitmap bitmap = (Bitmap) entry.bitmapRef.get();

			if (bitmap != null && imageView != null) {
				imageView.setImageBitmap(bitmap);
				return true;
			} else {
				entry.bitmapRef = null;
			}
		}

		entry.state = 0;
		

		return result;
	}

	public void clearCache() {
		pendingViews.clear();
		photoCache.clear();
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		if (!pendingViews.isEmpty()) {
			scheduleUpdate();
		}
	}

	/**
	 * messagePending keeps at most one message 1 queued however many views ask.
	 */
	private void scheduleUpdate() {
		if (!messagePending) {
			messagePending = true;
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = true;

		switch (msg.what) {

		// load the pending photos on the loader thread
		case 1:
			messagePending = false;
			if (!paused) {
				if (loaderThread == null && context != null) {
					loaderThread = new ContactPhotoLoaderThread(this, context.getContentResolver());
					loaderThread.start();
				}

				if (loaderThread != null) {
					loaderThread.enqueue();
				}
			}
			break;

		// the loader thread has filled the cache
		case 2:
			if (!paused) {
				updateVisibleViews();
			}
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * Shows cached photos on the pending views and schedules another load for
	 * the views still waiting.
	 */
	private void updateVisibleViews() {

		// Safety check
		if (pendingViews == null) {

			return;
		}

		Iterator it = pendingViews.keySet().iterator();

		if (it == null) {
			return;
		}

		while (it.hasNext()) {
			ImageView imageView = (ImageView) it.next();
			if (imageView != null) {
				long contactId = (Long) pendingViews.get(imageView);
				if (tryShowCached(imageView, contactId)) {

					it.remove();
				}
			}
		}

		if (!pendingViews.isEmpty()) {
			scheduleUpdate();
		}
	}

	/**
	 * Called on the loader thread. An OutOfMemoryError while decoding leaves the existing entry
	 * unchanged; a null blob gives a loaded entry with no bitmap, shown as the default.
	 */
	void cachePhoto(long contactId, byte[] photoBytes) {
		if (paused) {
			// Do not cache the photo while the manager is paused.
			return;
		}

		PhotoCacheEntry entry = new PhotoCacheEntry();

		entry.state = 2;
		if (photoBytes != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0,
						photoBytes.length, null);
				entry.bitmapRef = new SoftReference(bitmap);
			} catch (OutOfMemoryError e) {
				return;
			}
		}

		photoCache.put(contactId, entry);
	}

	/**
	 * Runs on the loader thread: marks each pending view's state-0 entry as 1 and returns those
	 * ids, also as strings for query arguments, so an id shared by two views is listed once.
	 */
	void collectPendingIds(ArrayList pendingIds, ArrayList pendingIdStrings) {
		if (pendingIds != null) {
			pendingIds.clear();
		}
		
		if (pendingIdStrings != null) {
			pendingIdStrings.clear();
		}
		
		for (Iterator<Long> iterator = pendingViews.values().iterator(); iterator.hasNext();) {

			Long id = iterator.next();
			PhotoCacheEntry entry = (PhotoCacheEntry) photoCache.get(id);
			if (entry == null) {
				continue;
			}
			if (entry.state == 0) {
				entry.state = 1;
				pendingIds.add(id);
				pendingIdStrings.add(id.toString());
			}
		}
	}
}
