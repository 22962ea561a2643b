package com.sytadex.go.touchhelperex.theme.eva.utils;

import android.content.Context;
import android.widget.ImageView;

import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data.ContactDisplayInfo;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data.ContactPhotoManager;

/**
 * Every call is a no-op until init has created the loader.
 */
public class ImageLoader {
	private static ContactPhotoManager loader = null;

	public static synchronized void init(Context context) {
		if (loader == null) {
			loader = new ContactPhotoManager(context);
		}
	}
	
	public static void loadItem(ImageView imageView, ContactDisplayInfo info, int resId) {
		// -1 is passed when info is null. contactId holds the photo row id (CallDataLoader.queryContacts).
		long photoId = -1;
		if (info != null)
			photoId = info.contactId;
		loadById(imageView, photoId, resId);
	}
	
	public static void loadById(ImageView imageView, long photoId, int resId) {
		if (loader != null)
			loader.loadPhoto(imageView, photoId, resId);
	}
	
	public static void clearCache() {
		if (loader != null)
			loader.clearCache();
	}
	
	public static void pauseLoads() {
		if (loader != null)
			loader.pause();
	}
	
	public static void resumeLoads() {
		if (loader != null)
			loader.resume();
	}
}
