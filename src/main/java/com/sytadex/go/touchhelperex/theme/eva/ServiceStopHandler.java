/*
 * Handler for GOTouchCommandReceiver. On what 255, if a host context was stored, it stops
 * PersistentService and then kills this process by its own pid.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ServiceStopHandler extends Handler {
	
	final GOTouchCommandReceiver receiver; 
	
	ServiceStopHandler(GOTouchCommandReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 255:
			if (this.receiver.hostContext != null) {
				final Intent serviceIntent = new Intent(receiver.hostContext, PersistentService.class);
				this.receiver.hostContext.stopService(serviceIntent);
				// The stop request is sent before the kill, because nothing in this process runs
				// after killProcess.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			break;
		}
	}
}
