/*
 * On each providers-changed broadcast, cancels the pending fallback poll so no settings page or
 * tip opens, then broadcasts the current GPS state.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 使用receiver监测GPS的开启关闭
 */
class GpsStateReceiver extends BroadcastReceiver {
	final GpsSwitchHandler owner;
	
	GpsStateReceiver(GpsSwitchHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.pollHandler.removeMessages(0);
		owner.broadcastState();
	}
}
