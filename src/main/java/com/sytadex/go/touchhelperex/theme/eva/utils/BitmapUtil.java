/*
 * Loads a drawable resource and returns its bitmap when it is a BitmapDrawable, or null for a null
 * Resources or any other kind of drawable, such as a shape or vector.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtil {
	public static Bitmap loadBitmap(int resId, Resources res) {
		if (res == null)
			return null;

		Drawable d = res.getDrawable(resId);
		if (d instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) d;
			return bd.getBitmap();
		}
		return null;
	}
}
