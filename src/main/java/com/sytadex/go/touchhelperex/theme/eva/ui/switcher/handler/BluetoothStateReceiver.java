/*
 * Forwards each broadcast it receives to its BluetoothHandler, which republishes the current
 * Bluetooth state.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {

	final BluetoothHandler owner;

	BluetoothStateReceiver(BluetoothHandler bluetoothHandler) {
		owner = bluetoothHandler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not inspected, so state and airplane mode broadcasts lead to the same
		// refresh.
		owner.broadcastState();
	}

}
