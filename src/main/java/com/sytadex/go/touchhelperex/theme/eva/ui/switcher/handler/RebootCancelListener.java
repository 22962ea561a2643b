/*
 * Finishes the RebootActivity given at construction when the dialog this listener is registered on
 * is cancelled.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.DialogInterface;

class RebootCancelListener implements DialogInterface.OnCancelListener {
	RebootCancelListener(RebootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

	final RebootActivity activity;
}
