/*
 * Device checks: a tablet guess worked out once from the screen metrics in DisplayUtil, and a
 * match of the build's board name against a list.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils;

import android.content.Context;
import android.os.Build;

public class DeviceUtil {

	public static int cachedValue = -1;
	private static boolean resultCached = false;
	private static boolean tabletCached = false;
	
	public static final String[] excludedBoards = {
        "m9", "M9"
    };
	
	/**
	 * A density of 1.5 or more, or of zero or less, means not a tablet. Otherwise the short side
	 * must exceed 480 px and the long side 800 px, so 600x1024 at density 1.0 qualifies.
	 */
	private static boolean computeIsTablet() {
		if (DisplayUtil.density >= 1.5 || DisplayUtil.density <= 0) return false;
		final int width = DisplayUtil.screenWidth;
		final int height = DisplayUtil.screenHeight;
		if (width < height) {
			return width > 480 && height > 800;
		} else {
			return width > 800 && height > 480;
		}
	}
	
    /**
     * The first answer is kept for the life of the process, so DisplayUtil.initMetrics must run
     * first; its default zero screen size would fix the answer at false.
     */
    public static boolean isTablet(Context context) {
    	if (resultCached) {
    		return tabletCached;
    	}
    	resultCached = true;
    	tabletCached = computeIsTablet();
    	return tabletCached;
    }

	/**
	 * Exact, case-sensitive comparison; a null board gives false.
	 */
	public static boolean isBoardIn(String[] boards) {
		boolean result = false;
		String board = Build.BOARD;
		if (board == null)
			return result;
		for (String b : boards) {
			if (board.equals(b)) {
				return true;
			}
		}
		return result;
	}
}
