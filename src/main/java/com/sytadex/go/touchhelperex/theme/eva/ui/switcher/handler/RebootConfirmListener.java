/*
 * Dialog button listener that asks the RebootActivity given at construction to reboot, whichever
 * button it is attached to.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.DialogInterface;

class RebootConfirmListener implements DialogInterface.OnClickListener {
	RebootConfirmListener(RebootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.reboot();
	}

	final RebootActivity activity;
}
