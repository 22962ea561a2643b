/*
 * Unbound service whose only job is to run in the foreground with an empty notification while it
 * is started.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PersistentService extends Service {
	
	@Override
	public void onCreate() {
		super.onCreate();
		// runs in the foreground so the process is less likely to be killed
		startForeground(268435455, new Notification());
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so binding is not supported.
		return null;
	}

}
