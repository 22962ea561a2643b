/*
 * Turns numbered messages into actions on a shared CallContainer, running on the looper of the
 * thread that built it, since the no-argument Handler constructor binds to that looper. Code 101
 * passes a non-empty string to the container's executor with code 200. Code 102 replaces the call
 * log list's records and refreshes it, and 103 appends one CallRecord. Code 106 asks
 * CallRecordLoader to reload logs with the container's callback. Other codes, and messages whose
 * payload is missing or of the wrong type, are dropped without effect.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class CallLogHandler extends Handler {
    final CallContainer container;

    CallLogHandler(CallContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101: {
                if (msg.obj == null || container.executor == null) {
                    return;
                }
                String string = (String) msg.obj;
                if (null == string || "".equals(string))
                    return;
                container.executor.execute(200, string);
                break;
            }
            case 102: {
                if (msg.obj == null || container.callLogList == null) {
                    return;
                }
                if (!(msg.obj instanceof List)) {
                    return;
                }
                List list = (List) msg.obj;
                if (container.callLogList != null) {
                    // The payload must really be an ArrayList, because the instanceof check above
                    // only proves it is a List.
                    container.callLogList.setRecords((ArrayList) list);
                    container.callLogList.refresh();
                }

                break;
            }

            case 103: {
                if (msg.obj == null || container.callLogList == null) {
                    return;
                }
                if (!(msg.obj instanceof CallRecord)) {
                    return;
                }
                CallRecord callrecord = (CallRecord) msg.obj;
                container.callLogList.addRecord(callrecord);
                break;
            }
            case 106: {
                CallRecordLoader.getInstance().loadCallLogs(container.getContext(), container.callLogCallback);
                break;
            }
            default:
                break;
        }
    }
}
