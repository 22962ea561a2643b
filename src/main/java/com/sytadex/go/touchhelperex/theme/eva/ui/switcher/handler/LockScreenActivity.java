package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.os.Bundle;

/**
 * Locks the screen, then closes. Without device admin rights nothing is locked.
 */
public class LockScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			((DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE)).lockNow();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		finish();
	}
}
