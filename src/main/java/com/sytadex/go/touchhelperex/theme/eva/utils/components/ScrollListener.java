/*
 * Receives the screen coordinates where a scroll starts and where it ends.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.components;

public interface ScrollListener {
	void onScrollStart(int screenX, int screenY);
	void onScrollEnd(int screenX, int screenY);
}
