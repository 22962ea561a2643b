/*
 * Calls the given setter with the single argument false on a background thread. If that call
 * throws, it logs the failure and has the switcher rebroadcast its current state. The Boolean
 * result is true in every case.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.os.AsyncTask;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.lang.reflect.Method;

class UsbDisableTask extends AsyncTask<Void, Void, Boolean> {

	private Method method;
	private Object target;
	
	final UsbMassStorageSwitcher switcher;
	
	public UsbDisableTask(UsbMassStorageSwitcher usbhandler, Method m, Object o) {
		this.switcher = usbhandler;
		method = m;
		target = o;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Object[] args = new Object[1];
		args[0] = false;

		try {
			method.invoke(target, args);
		}
		catch (Exception e) {
			LogUtil.logException("StorageManager", e);
			switcher.broadcastState();
		}
		return true;
	}

}
