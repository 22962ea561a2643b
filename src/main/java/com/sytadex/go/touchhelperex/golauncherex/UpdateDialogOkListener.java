/*
 * Click listener for the UpdateDialog confirm button.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import android.content.DialogInterface;

class UpdateDialogOkListener implements DialogInterface.OnClickListener {

	final UpdateDialog dialog;
	
	UpdateDialogOkListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Notifies ViewPageActivity before finishing, so the confirmation handler receives a dialog
	 * that has not yet been finished.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ViewPageActivity.onUpdateConfirmed(this.dialog);
		this.dialog.finish();
	}

}
