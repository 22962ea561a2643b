/*
 * Reports a boolean outcome for a request code with two untyped payloads.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

public interface ResultCallback {
	void onResult (boolean result, int requestCode, Object obj0, Object obj1);
}
