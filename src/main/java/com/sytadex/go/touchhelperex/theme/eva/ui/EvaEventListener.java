package com.sytadex.go.touchhelperex.theme.eva.ui;

/**
 * Receives events raised by the child layouts.
 */
public interface EvaEventListener {

	/**
	 * EvaView reads x only for type 1 and ignores obj.
	 */
	void onEvent(int type, int x, Object obj);

}
