/*
 * Shortens text to fit a pixel width by cutting about a fifth of its length at each pass, then
 * appends "...".
 */
package com.sytadex.go.touchhelperex.theme.eva.utils;

import android.graphics.Paint;

public class TextUtil {
	public static String ellipsize(String src, int max, Paint paint) {
		if (src == null) {
			return "";
		}
		String dest = src;
		int step = src.length() / 5 + 1;
		int i = src.length() - step;
		// A 10-character string drops 3 characters per pass (10, 7, 4, 1); the loop stops once i
		// falls to 0 or below, even if the text is still too wide.
		while (paint.measureText(dest) > max && i > 0) {
			dest = dest.substring(0, i);
			i -= step;
		}
		if (!dest.equals(src)) {
			dest = dest + "...";
		}
		return dest;
	}
}
