package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every broadcast it receives to its listener.
 */
class VolumeSwitcher extends BroadcastReceiver {

	final ActivityEventListener listener;

	VolumeSwitcher(ActivityEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onReceive(context, intent);
	}
}
