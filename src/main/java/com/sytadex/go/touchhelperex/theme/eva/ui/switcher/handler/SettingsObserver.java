/*
 * Content observer for a WifiApHandler. On any change it removes pending message 0 from the
 * owner's handler and posts a fresh one, so repeated changes leave at most one queued.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

class SettingsObserver extends ContentObserver {

	/* (non-Javadoc)
	 * @see android.database.ContentObserver#onChange(boolean)
	 */
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		owner.handler.removeMessages(0);
		owner.handler.sendEmptyMessage(0);
	}

	final WifiApHandler owner;

	public SettingsObserver(WifiApHandler controller, Handler handler) {
		super(handler);
		owner = controller;
	}
}
