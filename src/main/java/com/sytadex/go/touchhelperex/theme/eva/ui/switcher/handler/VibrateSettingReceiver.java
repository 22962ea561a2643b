/*
 * Reacts to the system's vibrate-setting-changed broadcast by having its VibrateHandler send the
 * current vibration state. The action check ignores any other intent delivered to it.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

class VibrateSettingReceiver extends BroadcastReceiver {

	final VibrateHandler owner;

	VibrateSettingReceiver(VibrateHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (AudioManager.VIBRATE_SETTING_CHANGED_ACTION.equals(action)) {
			owner.broadcastState();
		}
	}

}
