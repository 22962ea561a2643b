/*
 * Turns message 0 into UsbMassStorageSwitcher.broadcastUsbState on the looper of the thread that
 * created it; any other code is ignored.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.os.Handler;
import android.os.Message;

class UsbMessageHandler extends Handler {
	
	final UsbMassStorageSwitcher switcher;
	
	UsbMessageHandler(UsbMassStorageSwitcher usbhandler) {
		this.switcher = usbhandler;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			switcher.broadcastUsbState();
			break;
		default:
			break;
		}
	}
}
