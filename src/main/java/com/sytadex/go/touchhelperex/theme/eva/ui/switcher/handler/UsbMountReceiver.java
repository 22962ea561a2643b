/*
 * On each registered media broadcast, drops any pending message 0, then sends both the card's
 * mount state and the USB sharing state through the switcher.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UsbMountReceiver extends BroadcastReceiver {
	
	final UsbMassStorageSwitcher switcher;
	
	UsbMountReceiver(UsbMassStorageSwitcher usbhandler) {
		this.switcher = usbhandler;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		switcher.mHandler.removeMessages(0);
		switcher.broadcastUsbState();
		switcher.broadcastState();
	}
}
