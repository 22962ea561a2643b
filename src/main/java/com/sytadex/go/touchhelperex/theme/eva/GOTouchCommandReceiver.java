/*
 * Receives two command broadcasts. When the current_package extra names another package, it stores
 * the context and schedules ServiceStopHandler, which after 1000 ms stops PersistentService and
 * kills this process. The hide-icon command also creates the launcher shortcut to ViewPageActivity
 * before that check.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sytadex.go.touchhelperex.golauncherex.LauncherIconManager;
import com.sytadex.go.touchhelperex.golauncherex.ViewPageActivity;

public class GOTouchCommandReceiver extends BroadcastReceiver {
	
	/**
	 * Read by ServiceStopHandler when the delayed message runs; if it is still null, the handler
	 * does nothing.
	 */
	Context hostContext;
	
	private Handler killHandler = new ServiceStopHandler(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.sytadex.go.touchhelperex.theme.killother.action")) {
			String topExceptPkgName = intent.getStringExtra("current_package");
			// A missing extra gives null, which never equals the package name, so it also
			// schedules the kill.
			if (!context.getPackageName().equals(topExceptPkgName)) {
				hostContext = context;
				killHandler.sendEmptyMessageDelayed(255, 1000);
			}
		} else if (action.equals("com.sytadex.go.toucherpro.gotouch_command_hide_icon_action")) {
			LauncherIconManager.createIcon(context, context.getPackageName(), ViewPageActivity.class.getName());
			
			String topExceptPkgName = intent.getStringExtra("current_package");
			if (!context.getPackageName().equals(topExceptPkgName)) {
				hostContext = context;
				killHandler.sendEmptyMessageDelayed(255, 1000);
			}
		}
	}

}
