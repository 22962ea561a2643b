/*
 * Dialog button listener that finishes the DragActivity whichever button was pressed.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.content.DialogInterface;

class DragFinishClickListener implements DialogInterface.OnClickListener {
	final DragActivity activity;

	DragFinishClickListener(DragActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
