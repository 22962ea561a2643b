/*
 * Calls its RotationHandler's broadcastState on every change to the watched rotation setting,
 * regardless of selfChange.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

class RotationObserver extends ContentObserver {

	final RotationHandler owner;

	public RotationObserver(RotationHandler rotationHandler, Handler handler) {
		super(handler);
		owner = rotationHandler;
	}

	@Override
	public void onChange(boolean selfChange) {
		owner.broadcastState();
	}

}
