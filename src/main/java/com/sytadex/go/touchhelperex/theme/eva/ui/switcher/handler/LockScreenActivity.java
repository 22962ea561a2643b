/*
 * Locks the device at once if the admin component is active, and otherwise opens the system
 * request to enable it; the activity ends right away either way.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Locks the screen, then closes. Until the app is an active device admin, it asks for that
 * instead.
 */
public class LockScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DevicePolicyManager policy = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		ComponentName admin = new ComponentName(this, DeviceAdminReceiver.class);
		// lockNow needs an active admin, so the request path does not lock; once the admin is
		// enabled, this activity has to run again.
		if (policy.isAdminActive(admin)) {
			policy.lockNow();
		} else {
			startActivity(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
					.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin));
		}
		finish();
	}
}
