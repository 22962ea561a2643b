/*
 * Finishes the given SelfConstructActivity when a kill-other broadcast names a current package
 * that is not this app's own.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KillOtherReceiver extends BroadcastReceiver {
	
	final SelfConstructActivity activity;
	
	public KillOtherReceiver(SelfConstructActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.sytadex.go.touchhelperex.theme.killother.action")) {
			String topExceptPkgName = intent.getStringExtra("current_package");
			// A missing extra counts as another package, since equals with null is false, so the
			// activity finishes.
			if (!context.getPackageName().equals(topExceptPkgName)) {
				this.activity.finish();
			}
		}
	}
}
