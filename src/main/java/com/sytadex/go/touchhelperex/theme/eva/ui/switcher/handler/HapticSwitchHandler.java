/*
 * Toggles the system haptic feedback setting and broadcasts its on/off state. A content observer
 * registered in the constructor calls broadcastState() whenever the setting changes, so toggle()
 * only writes the new value and the broadcast follows from the observer. release() unregisters the
 * observer, and a second call does nothing.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class HapticSwitchHandler implements SwitchHandler {
	private Context context;
	private ContentResolver resolver;
	private HapticSettingObserver settingObserver;
	/**
	 * Cache refreshed on each read; a missing setting defaults to 0, meaning off.
	 */
	private boolean hapticEnabled;
	private Uri hapticUri = Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
	
	public HapticSwitchHandler(Context context) {
		this.context = context;
		resolver =  this.context.getContentResolver();
		
		hapticEnabled = Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
		 settingObserver = new  HapticSettingObserver (this, null);
		 context.getContentResolver().registerContentObserver(
				 hapticUri, true,  settingObserver);
	}

	/**
	 * Re-reads the setting on every call rather than trusting the cached field, returning 1 for on
	 * and 0 for off.
	 */
	public int isHapticOn() {
		hapticEnabled = Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
		return hapticEnabled ? 1 : 0;
		
	}

	@Override
	public void toggle() {
		int currState = isHapticOn();
		if (currState == 0) {
			Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
		} else if (currState == 1) {
			Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
		} 
	}
	
	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_theme_eva_haptic_feedback_change");
		hapticEnabled = Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
		if (hapticEnabled) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}
	
	@Override
	public void release() {
		if (settingObserver != null) {
			context.getContentResolver().unregisterContentObserver(settingObserver);
			settingObserver = null;
		}
	}
	
	@Override
	public int getType() {
		// Fixed type code; the GPS switch uses 11.
		return 10;
	}
	
}
