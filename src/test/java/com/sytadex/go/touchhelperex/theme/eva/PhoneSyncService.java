/*
 * Shadows ContentResolver's sync-status calls. Listeners are kept in one static list, and setting
 * the master sync flag notifies each one of a settings change; PanelTest.freshProcess clears the
 * list between tests.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the phone's sync service, which Robolectric leaves out: it keeps the status
 * listeners and tells them when the master sync flag changes, as the platform does.
 */
@Implements(ContentResolver.class)
public class PhoneSyncService extends ShadowContentResolver {

    static final List<SyncStatusObserver> listeners = new ArrayList<SyncStatusObserver>();

    @Implementation
    protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
        // The mask is ignored, so every listener hears every notice.
        listeners.add(callback);
        // The callback doubles as the handle that removal later takes.
        return callback;
    }

    @Implementation
    protected static void removeStatusChangeListener(Object handle) {
        listeners.remove(handle);
    }

    @Implementation
    protected static void setMasterSyncAutomatically(boolean sync) {
        ShadowContentResolver.setMasterSyncAutomatically(sync);
        // Iterating a copy lets a listener remove itself while being notified.
        for (SyncStatusObserver listener : new ArrayList<SyncStatusObserver>(listeners)) {
            listener.onStatusChanged(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS);
        }
    }
}
