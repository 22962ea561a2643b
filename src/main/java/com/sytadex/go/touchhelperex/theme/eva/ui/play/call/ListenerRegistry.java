/*
 * Keeps a lazily created list of CallListener objects without duplicates, judged by equals, and
 * passes each event to them in the order they were added. Both methods synchronize on the
 * registry, so listeners run while the lock is held, and an add from another thread waits until
 * dispatch ends.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {

    private ArrayList listeners;

    public synchronized void addListener(CallListener listener) {
        if (null != listener) {
            if (null == listeners)
                listeners = new ArrayList<CallListener>();
            try {
                if (listeners.indexOf(listener) < 0)
                    listeners.add(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void dispatchCallEvent(int senderId, int code, long timestamp, Object data, List subscription) {
        CallListener singleListener = null;
        if (null == listeners)
            return;
        for (int m = 0; m < listeners.size(); m++) {
            singleListener = (CallListener) listeners.get(m);
            if (null != singleListener)
                singleListener.onCallEvent(senderId, code, timestamp, data, subscription);
        }
    }
}
