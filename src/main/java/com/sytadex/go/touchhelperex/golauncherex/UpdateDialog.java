/*
 * Wraps one AlertDialog for ViewPageActivity; its OK and key listeners receive this object, and
 * show and finish create and dismiss the dialog.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import android.app.AlertDialog;

import com.sytadex.go.touchhelperex.theme.eva.R;

/**
 * Asks whether to get the host app now.
 */
class UpdateDialog {

	/**
	 * Read by ViewPageActivity.onUpdateConfirmed to get from the dialog back to its activity.
	 */
	final ViewPageActivity activity;
	private AlertDialog dialog;

	UpdateDialog(ViewPageActivity activity) {
		this.activity = activity;
	}

	void show() {
		dialog = new AlertDialog.Builder(activity)
				.setMessage(R.string.update_message)
				.setPositiveButton(R.string.ok, new UpdateDialogOkListener(this))
				.setOnKeyListener(new UpdateDialogKeyListener(this))
				.show();
	}

	void finish() {
		// Does nothing if show was never called or the dialog was already dismissed.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
