/*
 * Finishes the DragActivity when its dialog is cancelled, for example by the back key.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.content.DialogInterface;

class DragCancelListener implements DialogInterface.OnCancelListener {
	final DragActivity activity;

	DragCancelListener(DragActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
