/*
 * Broadcast receiver holding a LeftView; whatever it receives, it recomputes the view's time and
 * then asks for a redraw.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.title;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the clock of the title on every time tick, time set and time zone change.
 */
class TimeChangeReceiver extends BroadcastReceiver {

	final LeftView view;

	TimeChangeReceiver(LeftView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The refresh comes first so that the redraw uses the new time.
		view.refreshTime();
		view.invalidate();
	}
}
