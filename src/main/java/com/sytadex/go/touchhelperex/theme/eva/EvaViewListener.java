/*
 * Callbacks a view implements to follow host lifecycle events and activity results.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import android.content.Intent;

public interface EvaViewListener {
	
	void onShow();
	
	void onResult(int requestCode, int resultCode, Intent data);
	
	void onPause();
	
	void onResume();
	
	void onStop();
}
