/*
 * Base activity that registers a KillOtherReceiver for the killother action when created and
 * unregisters it when destroyed. Each subclass instance therefore listens only while it exists.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

public class SelfConstructActivity extends Activity {
	
	private KillOtherReceiver killReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registering before super.onCreate makes the receiver live for the activity's whole
		// lifetime.
		registerKillReceiver();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		// Failures while unregistering are logged rather than thrown, so super.onDestroy still
		// runs.
		try {
			unregisterKillReceiver();
		} catch (Exception e) {
			LogUtil.logException(SelfConstructActivity.class.getSimpleName(), e);
		}
		super.onDestroy();
	}
	
	private void registerKillReceiver() {
		// The null check keeps a repeated call from registering a duplicate receiver.
		if (killReceiver == null) {
			killReceiver = new KillOtherReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.sytadex.go.touchhelperex.theme.killother.action");
			registerReceiver(killReceiver, intentFilter);
		}
	}
	
	private void unregisterKillReceiver() {
		if (killReceiver != null) {
			unregisterReceiver(killReceiver);
			killReceiver = null;
		}
	}
}
