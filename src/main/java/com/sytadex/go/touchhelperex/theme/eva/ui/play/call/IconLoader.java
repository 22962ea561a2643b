/*
 * One process-wide instance, built from the application context, caches three bitmaps. Each bitmap
 * is decoded on its first request and the same object is returned afterwards. The handler is bound
 * to the main looper.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.BitmapUtil;

/**
 * Shared icon bitmaps: the frame and mask drawn around app icons, and the default contact photo.
 */
public class IconLoader {

	private static IconLoader instance;

	final Context context;
	final Handler handler;
	private Bitmap baseBitmap;
	private Bitmap maskBitmap;
	private Bitmap defaultBitmap;

	public static synchronized IconLoader getInstance(Context context) {
		if (instance == null) {
			instance = new IconLoader(context.getApplicationContext());
		}
		return instance;
	}

	private IconLoader(Context context) {
		this.context = context;
		handler = new Handler(context.getMainLooper());
	}

	public Bitmap getBaseBitmap() {
		// Decoded only on the first call; later calls return the cached object, so every caller
		// shares the same bitmap.
		if (baseBitmap == null) {
			baseBitmap = BitmapUtil.loadBitmap(R.drawable.icon_base, context.getResources());
		}
		return baseBitmap;
	}

	public Bitmap getMaskBitmap() {
		if (maskBitmap == null) {
			maskBitmap = BitmapUtil.loadBitmap(R.drawable.icon_mask, context.getResources());
		}
		return maskBitmap;
	}

	Bitmap getDefaultBitmap() {
		if (defaultBitmap == null) {
			defaultBitmap = BitmapUtil.loadBitmap(R.drawable.contact_default, context.getResources());
		}
		return defaultBitmap;
	}
}
