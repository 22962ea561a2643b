/*
 * Forwards every broadcast it receives, whatever the action, to its RingerHandler, which then
 * sends out its current state.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RingerModeReceiver extends BroadcastReceiver {

	final RingerHandler owner;

	RingerModeReceiver(RingerHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.broadcastState();
	}
}
