/*
 * Reads airplane mode from Settings.Global, and toggle writes the opposite value. If the write is
 * refused with SecurityException, it opens the airplane-mode settings screen instead. A receiver
 * registered in the constructor rebroadcasts the state as STATUS 1 or 0 on every system
 * airplane-mode change, until release unregisters it. Type 19 matches the airplane entries in
 * SwitchIds.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.sytadex.go.touchhelperex.theme.eva.utils.ViewUtil;

/**
 * Airplane mode. Only the system may write it, so a refused write opens its settings screen.
 */
class AirplaneHandler implements SwitchHandler {

	private Context context;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			broadcastState();
		}
	};

	public AirplaneHandler(Context context) {
		this.context = context;
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
	}

	private boolean isOn() {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	@Override
	public void toggle() {
		boolean on = !isOn();
		try {
			Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
			// After a successful write, the change broadcast carries the new state.
			context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
		} catch (SecurityException e) {
			Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			// NEW_TASK is added because the context here need not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ViewUtil.startActivity(context, intent);
		}
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_theme_eva_switch_airplane_change");
		intent.putExtra("STATUS", isOn() ? 1 : 0);
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Nulling the receiver makes a second release do nothing; after release, state changes
			// are no longer forwarded.
			receiver = null;
		}
	}

	@Override
	public int getType() {
		return 19;
	}
}
