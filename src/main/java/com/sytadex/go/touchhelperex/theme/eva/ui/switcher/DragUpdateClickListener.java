/*
 * On a dialog click, calls prepareUpdate, shows an untitled indeterminate progress dialog, then
 * calls startUpdate(false).
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sytadex.go.touchhelperex.theme.eva.R;

class DragUpdateClickListener implements DialogInterface.OnClickListener {
	final DragActivity activity;

	DragUpdateClickListener(DragActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.prepareUpdate();
		CharSequence text = this.activity.getResources().getText(R.string.update_waiting);
		// Kept in the activity's field so the activity's own code can reach the dialog later.
		this.activity.progressDialog = ProgressDialog.show(this.activity, "", text, true);
		this.activity.startUpdate(false);
	}
}
