/*
 * Receives one call event: sender, code, timestamp, payload and subscription list.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import java.util.List;

public interface CallListener {

    public void onCallEvent(int senderId, int code, long timestamp, Object data, List subscription);
}
