/*
 * On any registered storage-media broadcast, cancels the switcher's pending delayed refresh
 * (message 0), then sends both tile states, so a real media event replaces the timed fallback.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SdMountReceiver extends BroadcastReceiver {
	
	final SdVolumeSwitcher switcher;
	
	SdMountReceiver(SdVolumeSwitcher sdhandler) {
		this.switcher = sdhandler;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		switcher.mHandler.removeMessages(0);
		switcher.broadcastState();
		switcher.broadcastSdState();
	}
}
