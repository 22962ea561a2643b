/*
 * On any change to the watched content it asks the container's executor to run code 201 with
 * sender 0, and it receives these callbacks on the given handler's thread.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.database.ContentObserver;
import android.os.Handler;

class CallLogObserver extends ContentObserver {
    final CallContainer container;

    CallLogObserver(CallContainer container, Handler handler) {
        super(handler);
        this.container = container;
    }

    @Override
    public void onChange(boolean selfchange) {
        container.executor.executeCode(0, 201);
    }
}
