/*
 * Implements the master auto-sync switch. The constructor broadcasts the current state once, then
 * registers one SyncStatusListener for pending, active and settings sync changes, keeping a handle
 * for each. Every callback rebroadcasts STATUS 1 or 0 from the master sync flag. toggle only flips
 * that flag and leaves the UI update to the listener.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

class SyncHandler implements SwitchHandler {

	private Context context;
	private Object settingsObserverHandle;
	private Object activeObserverHandle;
	private Object pendingObserverHandle;
	private SyncStatusListener listener;

	public SyncHandler(Context context) {
		this.context = context;
		// context must already be set here, because broadcastState sends through it.
		broadcastState();
		listener = new SyncStatusListener(this);
		if (Build.VERSION.SDK_INT >= 8) {
			// Pending and active events also fire while syncs run, so the state is rebroadcast
			// even when the master flag has not changed.
			pendingObserverHandle = ContentResolver.addStatusChangeListener(
					ContentResolver.SYNC_OBSERVER_TYPE_PENDING, listener);
			activeObserverHandle = ContentResolver.addStatusChangeListener(
					ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, listener);
			settingsObserverHandle = ContentResolver.addStatusChangeListener(
					ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, listener);
		} else {
			pendingObserverHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_PENDING,
					listener);
			activeObserverHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE,
					listener);
			settingsObserverHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS,
					listener);
		}
	}

	private boolean isAutoSyncOn() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	@Override
	public void toggle() {
		if (isAutoSyncOn()) {
			ContentResolver.setMasterSyncAutomatically(false);
		} else {
			ContentResolver.setMasterSyncAutomatically(true);
		}
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_theme_eva_switch_auto_sync_change");
		if (isAutoSyncOn()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void release() {
		// Each handle is removed and nulled on its own, so a second release call removes nothing.
		if (pendingObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(pendingObserverHandle);
			pendingObserverHandle = null;
		}
		if (activeObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(activeObserverHandle);
			activeObserverHandle = null;
		}
		if (settingsObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(settingsObserverHandle);
			settingsObserverHandle = null;
		}
	}

	@Override
	public int getType() {
		return 17;
	}
}
