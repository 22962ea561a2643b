/*
 * Implements the battery switch. The constructor registers a BatteryReceiver for battery-changed
 * broadcasts. broadcastState and sendStatusTo publish the battery level and status as one app
 * broadcast, and toggle tries to open a battery usage screen. The level is a static field, so
 * every instance reads the same value. release unregisters the receiver and must be called once
 * the handler is dropped.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.ComponentInfo;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.util.Iterator;

public class BatteryHandler implements SwitchHandler {

	private Context context;
	/**
	 * Candidate screens for toggle, which walks launchers.entries in order.
	 */
	private ComponentInfo launchers = new ComponentInfo();
	private BatteryReceiver receiver;
	int status = 1;
	static int batteryLevel;

	public BatteryHandler(Context context) {
		receiver = new BatteryReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(receiver, filter);
		this.context = context;
	}

	/**
	 * Sends the same payload as broadcastState, but through the caller's context instead of the
	 * stored one.
	 */
	final void sendStatusTo(Context context) {
		Intent intent = new Intent("touch_helper_theme_eva_switch_battery_change");
		intent.putExtra("battery_Level", batteryLevel);
		intent.putExtra("status", status);
		context.sendBroadcast(intent);
	}

	@Override
	public void toggle() {
		Iterator<ComponentInfo> iter = launchers.entries.iterator();
		boolean isSuccess = false;

		// open the first battery usage screen that can be started
		while (iter.hasNext()) {
			ComponentInfo entry = (ComponentInfo) iter.next();
			// Any exception, such as a missing activity, is only logged, so the loop goes on to
			// the next entry instead of aborting toggle.
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName(entry.getPackageName(), entry.getFullClassName());
				if (entry.isEnabled()) {
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				isSuccess = true;
				break;
			} catch (Exception e) {
				LogUtil.logException("BatteryHandler", e);
			}
		}

		// Reached when the list is empty or every entry threw; a toast request broadcast then
		// reports that no battery screen was found.
		if (!isSuccess) {
			Intent i = new Intent("com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
			i.putExtra("extra_toast_string", context.getResources().getString(R.string.bettery_circs_not_found));
			context.sendBroadcast(i);
		}
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_theme_eva_switch_battery_change");
		intent.putExtra("battery_Level", batteryLevel);
		intent.putExtra("status", status);
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		if (receiver != null) {
			// Nulling the field turns a second release call into a no-op instead of a second
			// unregister.
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public int getType() {
		return 16;
	}
}
