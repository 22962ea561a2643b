/*
 * Handler that, on what 255, starts PersistentService with the application context. A failure to
 * start is logged rather than thrown, and other codes are ignored.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

class ServiceStartHandler extends Handler {
	
	final EvaThActivity activity;
	
	ServiceStartHandler(EvaThActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 255:
			try {
				// The intent is built from the application context rather than from the activity
				// itself.
				this.activity.startService(new Intent(activity.getApplicationContext(), PersistentService.class));
			} catch (Exception e) {
				LogUtil.logException("SuperWidget_EVA", e);
			}
			break;
		}
	}

}
