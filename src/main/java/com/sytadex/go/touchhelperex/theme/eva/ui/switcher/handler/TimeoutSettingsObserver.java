/*
 * Turns each change notification for the observed setting into an empty message on the handler it
 * was given, so the reread and broadcast run on that handler's looper.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

class TimeoutSettingsObserver extends ContentObserver {
	final ScreenTimeoutHandler owner;

	private final Handler handler;

	public TimeoutSettingsObserver(ScreenTimeoutHandler owner, Handler handler) {
		super(handler);
		this.handler = handler;
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		handler.sendEmptyMessage(0);
	}

}
