/*
 * Key listener for UpdateDialog that finishes the dialog when the back key arrives.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {
	
	final UpdateDialog dialog;
	
	UpdateDialogKeyListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Returns false, so the event is not consumed and default back handling still runs after
	 * finish.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dialog.finish();
		}
		return false;
	}

}
