/*
 * Main-thread handler for ViewPageActivity. What 100 shows the pending update dialog if one
 * exists, what 4 advances the pager by one page, and other codes are ignored.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import android.os.Handler;
import android.os.Message;

class ViewPageHandler extends Handler {
	
	final ViewPageActivity activity;
	
	ViewPageHandler(ViewPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (this.activity.updateDialog != null)
				this.activity.updateDialog.show();
			break;
		case 4:
			this.activity.nextPage();
			break;
		default:
			break;
		}
	}

}
