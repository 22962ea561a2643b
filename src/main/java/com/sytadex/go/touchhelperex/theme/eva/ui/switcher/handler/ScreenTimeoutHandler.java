/*
 * Cycles the system screen-off timeout through six fixed levels and announces the current level
 * index as STATUS in a broadcast. The constructor builds a TimeoutMessageHandler and registers a
 * TimeoutSettingsObserver on the setting's URI. Each change to the setting posts a message, and
 * handling that message calls broadcastState, which rereads the setting and maps it back to a
 * level. release unregisters the observer and clears it, so later calls do nothing.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

class ScreenTimeoutHandler implements SwitchHandler {

	private Context context;

	private ContentResolver resolver;
	private TimeoutSettingsObserver observer;
	private Handler handler;

	private int timeoutLevel; // index into timeoutValues
	private String settingKey;

	// screen off timeouts in milliseconds, -1 as the last level
	private final int[] timeoutValues = { 15000, 30000, 60000, 300000, 600000,
			-1 };

	public ScreenTimeoutHandler(Context context) {
		this.context = context;
		createHandler();
		resolver = context.getContentResolver();
		settingKey = Settings.System.SCREEN_OFF_TIMEOUT;
		observer = new TimeoutSettingsObserver(this, handler);

		Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT);
		context.getContentResolver().registerContentObserver(uri, true,
				observer);
	}

	private void createHandler() {
		handler = new TimeoutMessageHandler(this);
	}

	private void readTimeoutLevel() {

		try {
			int cur = Settings.System.getInt(resolver, settingKey);
			// Maps the stored milliseconds to the first level whose value is not exceeded, so
			// 45000 gives level 2. Anything above 300000 gives 4 and -1 gives 5, while 0 or any
			// other negative leaves the level unchanged.
			if (0 < cur && cur <= 15000) {
				timeoutLevel = 0;
			} else if (15000 < cur && cur <= 30000) {
				timeoutLevel = 1;
			} else if (30000 < cur && cur <= 60000) {
				timeoutLevel = 2;
			} else if (60000 < cur && cur <= 300000) {
				timeoutLevel = 3;
			} else if (300000 < cur) {
				timeoutLevel = 4;
			} else if (cur == -1) {
				timeoutLevel = 5;
			}
		} catch (Settings.SettingNotFoundException e) {
			LogUtil.logException("ToggleScreenTimeoutHandler", e);
		}

	}

	@Override
	public void toggle() {
		// Steps to the next level and wraps from the -1 level back to 15000. The level is the one
		// last read by broadcastState, or 0 if no read has run, so a first toggle writes 30000.
		if (timeoutLevel >= 5) {
			timeoutLevel = 0;
		} else {
			timeoutLevel++;
		}
		Settings.System.putInt(resolver, settingKey,
				timeoutValues[timeoutLevel]);
	}

	@Override
	public void release() {
		if (observer != null && context != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}
	
	@Override
	public void broadcastState() {
		final Intent intent = new Intent(
				"touch_helper_theme_eva_switch_timeout_change");
		// Rereads the setting so the broadcast reports the stored value, including changes made
		// outside toggle.
		readTimeoutLevel();
		intent.putExtra("STATUS", timeoutLevel);
		context.sendBroadcast(intent);
	}

	@Override
	public int getType() {
		return 2;
	}
}
