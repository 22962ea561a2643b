/*
 * Rebroadcasts its SyncHandler's state on any sync status change, whatever kind the which mask
 * reports.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.SyncStatusObserver;

class SyncStatusListener implements SyncStatusObserver {

	final SyncHandler owner;

	SyncStatusListener(SyncHandler syncHandler) {
		owner = syncHandler;
	}

	@Override
	public void onStatusChanged(int which) {
		owner.broadcastState();
	}

}
