package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import java.lang.ref.SoftReference;

/**
 * State 2 with a null bitmapRef means the contact has no photo.
 */
class PhotoCacheEntry {

	/**
	 * 0 not loaded, 1 loading, 2 loaded
	 */
	int state;

	/**
	 * Once loaded, this may contain a reference to the photo.
	 */
	SoftReference bitmapRef;

}
