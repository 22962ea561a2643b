/*
 * Implements the Bluetooth switch on top of the default BluetoothAdapter. The constructor
 * registers a BluetoothStateReceiver for adapter state and airplane mode broadcasts, and each of
 * them makes the handler rebroadcast STATUS: 0 for off, 1 for on, 2 for unavailable. toggle reads
 * a coarse state code from getBluetoothState and then disables, enables or shows a tip. The UI is
 * refreshed by the later system broadcast, not by toggle itself.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

class BluetoothHandler implements SwitchHandler {

	private Context context;
	private BluetoothAdapter adapter;
	private BluetoothStateReceiver receiver;

	public BluetoothHandler(Context context) {
		this.context = context;
		// Null when the device has no Bluetooth; each method that uses the adapter checks for that
		// first.
		adapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// airplane mode changes also refresh the state
		filter.addAction("android.intent.action.AIRPLANE_MODE");
		receiver = new BluetoothStateReceiver(this);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Returns -1 when there is no adapter and -2 when airplane mode is on below API 11. It returns
	 * 1 when the adapter is on or turning on, and 0 for any other adapter state, including turning
	 * off.
	 */
	public int getBluetoothState() {
		int state = 0;
		if (adapter == null) {
			state = -1;
		} else {
			// Airplane mode only counts as blocking below API 11; from 11 on, the adapter state
			// alone decides.
			if (Build.VERSION.SDK_INT < 11
					&& Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
				state = -2;
			} else {
				int adapterState = adapter.getState();
				if (adapterState == BluetoothAdapter.STATE_ON || adapterState == BluetoothAdapter.STATE_TURNING_ON) {
					state = 1;
				}
			}
		}
		return state;
	}

	/**
	 * Maps state to STATUS: no adapter, or airplane mode below API 11, gives 2; STATE_OFF gives 0;
	 * STATE_ON gives 1. Transitional states such as turning on send nothing, so the UI keeps its
	 * last value until the final state arrives.
	 */
	public void broadcastAdapterState() {
		Intent intent = new Intent("touch_helper_theme_eva_theme_eva_switch_blue_tooth_change");
		int status = -1;
		boolean isAirplaneMode = false;
		isAirplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1
				&& Build.VERSION.SDK_INT < 11;
		if (isAirplaneMode) {
			status = -2;
		} else if (adapter != null) {
			status = adapter.getState();
		}
		switch (status) {
		case -2:
		case -1:
			intent.putExtra("STATUS", 2);
			context.sendBroadcast(intent);
			break;
		case BluetoothAdapter.STATE_OFF:
			intent.putExtra("STATUS", 0);
			context.sendBroadcast(intent);
			break;
		case BluetoothAdapter.STATE_ON:
			intent.putExtra("STATUS", 1);
			context.sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void toggle() {
		if (adapter != null) {
			int btState = getBluetoothState();
			if (btState == 1) {
				// If disabling is refused with a SecurityException, a toast request is broadcast
				// and the system Bluetooth settings screen is opened, so the user can switch it
				// off by hand.
				try {
					adapter.disable();
				} catch (SecurityException e) {
					LogUtil.logException("BlueToothHandler", e);
					Intent i = new Intent("com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
					i.putExtra("extra_toast_string", context.getResources().getString(R.string.bluetooth_internal_error));
					context.sendBroadcast(i);
					try {
						i = new Intent(Intent.ACTION_MAIN);
						i.setClassName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} catch (ActivityNotFoundException e1) {
						LogUtil.logException("BlueToothHandler", e);
					}
				}
			} else if (btState == 0) {
				// Covers both off and turning off. Enabling is only requested here; the result
				// arrives later through the receiver.
				adapter.enable();
			} else if (btState == -2) {
				// In airplane mode below API 11, the UI is first refreshed to unavailable, then
				// ToastActivity shows the airplane tip.
				broadcastAdapterState();
				Intent i = new Intent(context, ToastActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("stringId", R.string.bluetooth_airplane_on_tips);
				context.startActivity(i);
			} else {
				broadcastAdapterState();
				Intent i = new Intent(context, ToastActivity.class);
				i.putExtra("stringId", R.string.bluetooth_no_adapter);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
	}

	/**
	 * Same mapping as broadcastAdapterState; this is the entry point BluetoothStateReceiver calls.
	 */
	@Override
	public void broadcastState() {
		Intent intent = new Intent("touch_helper_theme_eva_theme_eva_switch_blue_tooth_change");
		int status = -1;
		boolean isAirplaneMode = false;
		isAirplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1
				&& Build.VERSION.SDK_INT < 11;
		if (isAirplaneMode) {
			status = -2;
		} else if (adapter != null) {
			status = adapter.getState();
		}
		switch (status) {
		case -2:
		case -1:
			intent.putExtra("STATUS", 2);
			context.sendBroadcast(intent);
			break;
		case BluetoothAdapter.STATE_OFF:
			intent.putExtra("STATUS", 0);
			context.sendBroadcast(intent);
			break;
		case BluetoothAdapter.STATE_ON:
			intent.putExtra("STATUS", 1);
			context.sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void release() {
		if (receiver != null) {
			// Nulling the field makes repeated release calls do nothing.
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public int getType() {
		return 15;
	}
}
