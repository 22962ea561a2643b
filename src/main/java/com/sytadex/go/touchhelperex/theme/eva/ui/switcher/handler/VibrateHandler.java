/*
 * Toggles vibration through AudioManager and broadcasts its state as STATUS 1 or 0. The
 * constructor registers a VibrateSettingReceiver for the system's vibrate-setting-changed action.
 * That receiver calls broadcastState, so any vibrate-setting change the system announces is
 * rebroadcast in this form. release unregisters the receiver.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

class VibrateHandler implements SwitchHandler {

	private Context context;
	private AudioManager manager;
	private VibrateSettingReceiver receiver;
	private IntentFilter filter;

	public VibrateHandler(Context context) {
		this.context = context;
		manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		receiver = new VibrateSettingReceiver(this);
		// 注册震动广播
		filter = new IntentFilter();
		filter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
		context.registerReceiver(receiver, filter);
	}
	
	/**
	 * Vibration counts as on when either notification or ringer vibration is set to ON. Any other
	 * setting value counts as off.
	 */
	private boolean isVibrateOn() {
		return (manager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION) == AudioManager.VIBRATE_SETTING_ON)
				|| (manager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON);
	}
	
	@Override
	public void toggle() {
		// Silent mode becomes vibrate mode with both settings on, and vibrate mode becomes silent
		// mode with both settings off. In normal mode the ringer mode is kept and only the two
		// settings flip, based on isVibrateOn.
		final int ringerMode = manager.getRingerMode();
		if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
			manager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_ON);
			manager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_ON);
			manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			manager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
			manager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else {
			if (!isVibrateOn()) {
				manager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
				manager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
			} else {
				manager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
				manager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
			}
		}
	}

	@Override
	public void broadcastState() {
		final Intent intent = new Intent("touch_helper_theme_eva_switch_vibrate_change");
		if (isVibrateOn()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		// The state is read at send time, so it reflects whatever AudioManager reports now.
		context.sendBroadcast(intent);
	}
	
	@Override
	public void release() {
		// Clearing the receiver makes a second release a no-op, because unregistering an
		// unregistered receiver throws.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	@Override
	public int getType() {
		return 6;
	}

}
