/*
 * Holds process-wide display metrics in static fields and converts sizes between dp, pixels and a
 * reference layout 720 px wide. initMetrics fills the fields from the context's DisplayMetrics and
 * must run before the conversion helpers are used. Until then those helpers work with density 1.0
 * and zero screen and scale values. loadStatusBarHeight fills the status-bar height separately,
 * and either call may be repeated to refresh the values.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

public class DisplayUtil {
	public static float density = 1.0F;
	public static float scaledDensity;
	public static int screenWidth;
	public static int screenHeight;
	public static int densityDpi;
	public static int touchSlop = 15;
	public static int paddingSize;
	public static int marginSize;
	public static int itemWidth;
	public static int itemHeight;
	public static float widthScale;
	public static float sizeScale;
	public static int emptyCount = 0;
	public static float aspectRatio;
	public static int statusBarHeightCache = 0;
	public static int statusBarHeight = 0;
	public static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

	/**
	 * Rounds to the nearest pixel: 7 dp at density 1.5 is 10.5, and 10.5 + 0.5 gives 11.
	 */
	public static int dpToPx(float dpValue) {
		return (int) (dpValue * density + 0.5F);
	}

	public static int pxToDp(float pxValue) {
		return (int) (pxValue / density + 0.5F);
	}

	/**
	 * Truncates instead, so 7 dp at density 1.5 gives 10.
	 */
	public static int dpToPxFloor(float dpValue) {
		return (int) (dpValue * density);
	}

	/**
	 * Maps a length from a 720-px-wide design to the current width; 10 on a 1080-px screen gives
	 * 15. Multiplying before dividing keeps integer precision.
	 */
	public static int scaleWidth(int width) {
		return screenWidth * width / 720;
	}

	public static int scaleByDensity(int width) {
		return (int) (width * sizeScale);
	}

	public static int scaleByWidthRatio(int width) {
		return (int) (width * widthScale);
	}

	public static void initMetrics(Context context) {
		if (context == null || context.getResources() == null)
			return;

		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		scaledDensity = metrics.scaledDensity;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		densityDpi = metrics.densityDpi;
		// Fixed item sizes of 70 dp and a margin of 3 dp, truncated to whole pixels.
		itemWidth = (int) (70.0f * density);
		itemHeight = (int) (70.0f * density);
		paddingSize = scaleWidth(10);
		marginSize = (int) (3.0f * density);
		// Screen width in dp relative to 480 dp, times 1.5; 1080 px at density 3.0 is 360 dp,
		// giving 1.125.
		widthScale = 1.5f * screenWidth / (480.0f * metrics.density);
		// Density relative to 1.5, scaled by 480/720; density 3.0 gives 2 × 0.667 ≈ 1.333.
		sizeScale = (metrics.density / 1.5f) * 480 / 720;
		// The added 0.1f makes the division floating-point.
		aspectRatio = (screenWidth + 0.1f) / screenHeight;

		// Only Errors are caught here; on failure touchSlop keeps its earlier value, 15 at first.
		try {
			final ViewConfiguration config = ViewConfiguration.get(context);
			if (config != null) {
				touchSlop = config.getScaledTouchSlop();
			}
		} catch (Error e) {
			LogUtil.logError("LOG_TAG", e);
		}
	}

	public static void loadStatusBarHeight(Context context) {
		try {
			// reads the hidden framework dimension com.android.internal.R.dimen.status_bar_height
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds a resource id, and getDimensionPixelSize converts that dimension to
			// pixels for this device.
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
			statusBarHeightCache = statusBarHeight;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	public static int getStatusBarHeight() {
		return statusBarHeight;
	}
}
