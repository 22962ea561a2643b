/*
 * Converts the battery broadcast's level into percent and stores it in the static
 * BatteryHandler.batteryLevel, stores the status on its owner, then has the owner send both on.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps BatteryHandler's level (in percent) and status, and sends them on.
 */
class BatteryReceiver extends BroadcastReceiver {

	final BatteryHandler owner;

	BatteryReceiver(BatteryHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		// Example: level 45 on scale 50 gives 90. A scale of 0 or less leaves the raw level; a
		// missing scale counts as 100.
		BatteryHandler.batteryLevel = scale > 0 ? level * 100 / scale : level;
		// A missing status extra keeps the previous status.
		owner.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, owner.status);
		owner.sendStatusTo(context);
	}
}
