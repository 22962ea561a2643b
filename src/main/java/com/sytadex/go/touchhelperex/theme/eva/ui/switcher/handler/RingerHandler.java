/*
 * Switch handler for the ringer tile. It registers a RingerModeReceiver for ringer-mode changes at
 * construction, cycles the ringer mode on toggle and reports the mode on broadcastState. Normal
 * mode goes to vibrate if vibration is on for notifications or the ringer, and to silent
 * otherwise. Silent and vibrate both return to normal. The broadcast reports STATUS 0 for normal
 * and 1 for silent or vibrate.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

class RingerHandler implements SwitchHandler {
	private Context context;
	private AudioManager audioManager;
	private RingerModeReceiver ringerReceiver;
	private IntentFilter ringerFilter;

	public RingerHandler(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		ringerReceiver = new RingerModeReceiver(this);
		ringerFilter = new IntentFilter();
		ringerFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		// Registration happens as soon as the handler is built, so release must be called to
		// unregister the receiver.
		context.registerReceiver(ringerReceiver, ringerFilter);
	}

	private boolean isVibrateEnabled() {
		if (audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION) 
				== AudioManager.VIBRATE_SETTING_ON
				|| audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER)
				== AudioManager.VIBRATE_SETTING_ON) {
			return true;
		}
		return false;
	}

	@Override
	public void toggle() {
		int mode = audioManager.getRingerMode();
		if (mode == AudioManager.RINGER_MODE_NORMAL) {
			if (isVibrateEnabled()) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
		} else if (mode == AudioManager.RINGER_MODE_SILENT) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		} else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_theme_eva_switch_ringer_change");
		// For a mode outside the three checked, no STATUS extra is added, but the intent is still
		// sent.
		int mode = audioManager.getRingerMode();
		if (mode == AudioManager.RINGER_MODE_NORMAL) {
			intent.putExtra("STATUS", 0);
		} else if (mode == AudioManager.RINGER_MODE_SILENT
				|| mode == AudioManager.RINGER_MODE_VIBRATE) {
			intent.putExtra("STATUS", 1);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		// The null check makes a second release a no-op. Exceptions from unregistering are logged
		// and swallowed, and the receiver is cleared either way.
		if (ringerReceiver != null) {
			try {
				context.unregisterReceiver(ringerReceiver);
			} catch (Exception e) {
				LogUtil.logException("RingerHandler", e);
			}
			ringerReceiver = null;
		}
	}

	@Override
	public int getType() {
		return 5;
	}
}
