package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

class 	HapticSettingObserver  extends ContentObserver {
	final HapticSwitchHandler owner;

	/**
	 * Creates a content observer.
	 * 
	 * @param handler
	 *            The handler to run {@link #onChange} on, or null if none.
	 */
	public  HapticSettingObserver(HapticSwitchHandler owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}
	
	
	@Override
	public void onChange(boolean selfChange) {
		// Any change to the haptic setting is rebroadcast with the freshly read value, including
		// toggle()'s own write.
		this.owner.broadcastState();
	}

}
