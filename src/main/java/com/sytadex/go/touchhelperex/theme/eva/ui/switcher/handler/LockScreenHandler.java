/*
 * Tile handler for screen lock: toggle launches LockScreenActivity, broadcastState always reports
 * status 0 on its action, and a receiver registered for screen-off lives from construction until
 * release.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Lock screen. A tap starts LockScreenActivity; the tile is reset whenever the screen turns off.
 */
class LockScreenHandler implements SwitchHandler {

	private Context context;
	private OwnerResetReceiver receiver;

	public LockScreenHandler(Context context) {
		this.context = context;
		receiver = new OwnerResetReceiver(this);
		// Because registration happens in the constructor, each instance needs one release call to
		// unregister it.
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	void refresh(Context context) {
		broadcastState();
	}

	@Override
	public void toggle() {
		Intent intent = new Intent(context, LockScreenActivity.class);
		// NEW_TASK is required because the context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_theme_eva_switch_lock_screen_change");
		intent.putExtra("STATUS", 0);
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		// The null check makes repeated release calls harmless.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public int getType() {
		return 9;
	}
}
