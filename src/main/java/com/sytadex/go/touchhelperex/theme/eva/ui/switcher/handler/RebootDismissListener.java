/*
 * Dialog button listener that finishes the RebootActivity given at construction, ignoring which
 * button was pressed.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.DialogInterface;

class RebootDismissListener implements DialogInterface.OnClickListener {
	RebootDismissListener(RebootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	final RebootActivity activity;
}
