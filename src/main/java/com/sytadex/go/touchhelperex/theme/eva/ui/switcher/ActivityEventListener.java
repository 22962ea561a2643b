/*
 * A single callback with onReceive's signature, so SwitchReceiver can pass each broadcast through
 * unchanged.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts that SwitchReceiver forwards.
 */
public interface ActivityEventListener {
	void onReceive(Context context, Intent intent);
}
