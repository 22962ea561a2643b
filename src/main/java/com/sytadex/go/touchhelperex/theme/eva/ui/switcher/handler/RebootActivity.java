/*
 * Shows a confirm dialog on creation, with separate listeners for the positive button, the
 * negative button and cancel, each holding this activity; reboot runs the root command through
 * RebootHandler.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.sytadex.go.touchhelperex.theme.eva.R;

/**
 * Asks before rebooting with root.
 */
public class RebootActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setMessage(R.string.reboot_confirm)
				.setPositiveButton(R.string.ok, new RebootConfirmListener(this))
				.setNegativeButton(R.string.cancel, new RebootDismissListener(this))
				.setOnCancelListener(new RebootCancelListener(this))
				.show();
	}

	/**
	 * Package-private, so the listener classes in this package can call it.
	 */
	void reboot() {
		RebootHandler.execRootCommand("reboot");
	}
}
