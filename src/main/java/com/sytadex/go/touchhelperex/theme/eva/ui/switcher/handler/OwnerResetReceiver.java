/*
 * Forwards every broadcast it receives to its LockScreenHandler by calling refresh with the
 * receiving context, without looking at the intent.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OwnerResetReceiver extends BroadcastReceiver {
	final LockScreenHandler owner;

	OwnerResetReceiver(LockScreenHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.refresh(context);
	}
}
