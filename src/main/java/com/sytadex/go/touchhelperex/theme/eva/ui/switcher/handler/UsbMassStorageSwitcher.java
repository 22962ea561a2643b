/*
 * Toggles USB mass storage sharing of the external card through the mount service, reached by
 * reflection with the same lookup chain as SdVolumeSwitcher, and reports state by broadcasting
 * intents. toggle checks the USB connection and the card state, then enables sharing on the
 * caller's thread or disables it through a UsbDisableTask. broadcastState sends the sharing state
 * and broadcastUsbState sends the card's mount state. A UsbMountReceiver registered in the
 * constructor sends both whenever a media event arrives, and release unregisters it.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * sd卡/u盘音量控制、状态改变广播
 * Usb Mass Storage Switcher, suit for android2.2 or the upper version.
 */
class UsbMassStorageSwitcher implements SwitchHandler {
	
	Context mContext;
	
	private Class mountServiceClass = null;
	private Class serviceManagerClass = null;
	/**
	 * Target of every reflected call, including the setter handed to UsbDisableTask; null when the
	 * reflection chain broke.
	 */
	private Object mountService = null;

	UsbMountReceiver mReceiver;
	
	Method getServiceMethod = null;
	Class mountServiceStubClass = null;
	Method asInterfaceMethod = null;
	Object binder = null;

	Method registerListenerMethod = null;
	Method unusedMethod = null;
	Method isConnectedMethod = null;
	Method unmountVolumeMethod = null;
	Method mountVolumeMethod = null;
	Method getVolumeStateMethod = null;

	Class mountServiceListenerClass = null;
	Class mountServiceListenerStubClass = null;
	Method isEnabledMethod = null;
	Method setEnabledMethod = null;

	/**
	 * Message 0 on this handler triggers broadcastUsbState; UsbMountReceiver removes any pending
	 * one before it broadcasts.
	 */
	Handler mHandler = new UsbMessageHandler(this);
	
	public UsbMassStorageSwitcher(Context context) {
		mContext = context;
		// A runtime failure inside initReflection is only logged here, so the receiver below is
		// still registered.
		try {
			initReflection();
		} catch (Exception e) {
			LogUtil.logException("StorageManager", e);
		}
		mReceiver = new UsbMountReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction("android.intent.action.ACTION_MEDIA_UNMOUNTED");
  	    filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media intents carry a file: URI, and a filter without a data scheme would not match
		// them.
		filter.addDataScheme("file");
		context.registerReceiver(mReceiver, filter);
	}
	
	/**
	 * reflection init
	 */
	private void initReflection() {

		// Each failed step leaves its field null, and each later step skips itself when its input
		// is null.
		try {
			mountServiceClass = Class.forName("android.os.storage.IMountService");
		} catch (ClassNotFoundException e) {
			LogUtil.logException("StorageManager", e);
		}

		try {
			serviceManagerClass = Class.forName("android.os.ServiceManager");
		} catch (ClassNotFoundException e) {
			LogUtil.logException("StorageManager", e);
		}

		try {
			mountServiceListenerClass = Class.forName("android.os.storage.IMountServiceListener");
		} catch (ClassNotFoundException cnfe) {
			LogUtil.logException("StorageManager", cnfe);
		}

		Class[] tableOfClassesStr = new Class[1];
		tableOfClassesStr[0] = String.class;
		if (serviceManagerClass != null) {
			try {
				// getService(String) is static; it is invoked below with a null receiver and
				// "mount" to fetch the binder.
				getServiceMethod = serviceManagerClass.getMethod("getService", tableOfClassesStr);
			} catch (SecurityException e1) {
				LogUtil.logException("StorageManager", e1);
			} catch (NoSuchMethodException e1) {
				LogUtil.logException("StorageManager", e1);
			}
		}

		if (mountServiceClass != null) {
			Class[] classes = mountServiceClass.getClasses();
			int tableLength = classes.length;
			String name = new String();
			for (int i = 0; i < tableLength; ++i) {
				name = classes[i].getName();
				// The Stub is found among the interface's nested classes by its binary name.
				if ((name.equals("android.os.storage.IMountService$Stub")) || (name == "android.os.storage.IMountService$Stub")) {
					mountServiceStubClass = classes[i];
					break;
				}
			}
		}

		if (mountServiceListenerClass != null) {
			Class[] listenerClasses = mountServiceListenerClass.getClasses();
			int listenerTableLength = listenerClasses.length;
			String name = new String();

			for (int i = 0; i < listenerTableLength; ++i) {
				name = listenerClasses[i].getName();
				if ((name.equals("android.os.storage.IMountServiceListener$Stub")) || (name == "android.os.storage.IMountServiceListener$Stub")) {
					mountServiceListenerStubClass = listenerClasses[i];
					break;
				}
			}
		}

		Object[] objTable = new Object[1];
		objTable[0] = "mount";
		if (getServiceMethod != null) {
			try {
				// binder stays null if the registry call throws.
				binder = getServiceMethod.invoke(null, objTable);
			} catch (IllegalArgumentException e) {
				LogUtil.logException("StorageManager", e);
			} catch (IllegalAccessException e) {
				LogUtil.logException("StorageManager", e);
			} catch (InvocationTargetException e) {
				LogUtil.logException("StorageManager", e);
			}
		}

		if (mountServiceStubClass != null) {
			Method[] methodTable = mountServiceStubClass.getMethods();
			int tableLength = methodTable.length;
			for (int i = 0; i < tableLength; ++i) {
				String name = methodTable[i].getName();
				// The first asInterface found converts the binder into a proxy that implements
				// IMountService.
				if (name.equals("asInterface")) {
					asInterfaceMethod = methodTable[i];
					break;
				}
			}
		}
		if (asInterfaceMethod != null) {
			try {
				mountService = asInterfaceMethod.invoke(null, binder);
			} catch (IllegalArgumentException e) {
				LogUtil.logException("StorageManager", e);
			} catch (IllegalAccessException e) {
				LogUtil.logException("StorageManager", e);
			} catch (InvocationTargetException e) {
				LogUtil.logException("StorageManager", e);
			}
		}

		if ((mountService != null) && (mountServiceClass != null)) {
			Method[] mountServiceMethodTable = mountServiceClass.getMethods();
			int tableLength = mountServiceMethodTable.length;
			// Name-only matching with no break: for an overloaded name the last match in
			// getMethods order is kept, and callers must pass the argument count that method
			// expects.
			for (int i = 0; i < tableLength; ++i) {
				String name = mountServiceMethodTable[i].getName();
				// setEnabledMethod serves both enabling and disabling, with true or false as its
				// single argument.
				if (name.equals("setUsbMassStorageEnabled")) {
					setEnabledMethod = mountServiceMethodTable[i];
				}
				if (name.equals("isUsbMassStorageEnabled")) {
					isEnabledMethod = mountServiceMethodTable[i];
				}
				if (name.equals("isUsbMassStorageConnected")) {
					isConnectedMethod = mountServiceMethodTable[i];
				}
				// IMountServ.registerListener
				if (name.equals("registerListener")) {
					registerListenerMethod = mountServiceMethodTable[i];
				}
				if (name.equals("unmountVolume")) {
					unmountVolumeMethod = mountServiceMethodTable[i];
				}
				if (name.equals("mountVolume")) {
					mountVolumeMethod = mountServiceMethodTable[i];
				}
				if (name.equals("getVolumeState")) {
					getVolumeStateMethod = mountServiceMethodTable[i];
				}

			}// for
		}

	}
	
	/**
	 * enable Usb Mass Storage
	 */
	public void enableMassStorage() {
		// The single argument true switches sharing on.
		Object[] args = new Object[1];
		args[0] = true;
		
		try {
			// Without the setter nothing is invoked, and no state is rebroadcast.
			if (setEnabledMethod != null) {
				setEnabledMethod.invoke(mountService, args);
			}
		} catch (Exception e) {
			LogUtil.logException("StorageManager", e);
			broadcastState();
		}
	}

	public void disableMassStorage() {
		// Disabling runs in a UsbDisableTask on a background thread, while enabling above runs on
		// the caller's thread. Without the setter nothing happens and no broadcast follows.
		if (setEnabledMethod != null) {
			UsbDisableTask task = new UsbDisableTask(this, setEnabledMethod, mountService);
			task.execute();
		}
	}

	public boolean isEnabled() {
		if (isEnabledMethod != null) {
			// Invoked with no arguments; a missing method or a call that throws reads as sharing
			// off.
			try {
				return ((Boolean) isEnabledMethod.invoke(mountService)).booleanValue();
			} catch (IllegalArgumentException e) {
				LogUtil.logException("StorageManager", e);
			} catch (IllegalAccessException e) {
				LogUtil.logException("StorageManager", e);
			} catch (InvocationTargetException e) {
				LogUtil.logException("StorageManager", e);
			}
		}
		return false;
	}

	public boolean isConnected() {
		if (isConnectedMethod != null) {
			try {
				// Holds the result of the reflected isUsbMassStorageConnected call; it is logged,
				// then unboxed to boolean on return.
				Boolean reValue = ((Boolean) isConnectedMethod.invoke(mountService));
				Log.i("ouTest", "isConnected : " + reValue);
				return reValue;

			} catch (IllegalArgumentException e) {
				Log.i("ouTest", "IllegalArgumentException ");
				LogUtil.logException("StorageManager", e);
			} catch (IllegalAccessException e) {
				Log.i("ouTest", "IllegalAccessException ");
				LogUtil.logException("StorageManager", e);
			} catch (InvocationTargetException e) {
				Log.i("ouTest", "InvocationTargetException ");
				LogUtil.logException("StorageManager", e);
			}
		}
		// A missing method or failed call counts as not connected, so toggle then shows the
		// not-connected toast.
		return false;
	}

	
	public Boolean isSdMounted() {
		String sdStatus = android.os.Environment.getExternalStorageState();
		Boolean rState = false;// false if sd unmounted
		// MEDIA_SHARED, the state while sharing is on, is not counted, so a shared card reads as
		// unmounted here.
		if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED) || sdStatus.equals(android.os.Environment.MEDIA_CHECKING)) {
			rState = true;// true if sd mounted or checking
		}
		return rState;
	}

	public void broadcastUsbState() {
		// Sends the card's mount state under the same action as SdVolumeSwitcher.broadcastState,
		// so that tile follows media events caught by either receiver.
		Intent i = new Intent("touch_helper_theme_eva_switch_sd_volume_mount_change");
		if (android.os.Build.VERSION.SDK_INT < 8) {
			i.putExtra("STATUS", 2);// 假装不可用 
		} else {
			boolean isSDCardActivate = isSdMounted();
			if (isSDCardActivate) {
				i.putExtra("STATUS", 1);// 状态为可用
			} else {
				i.putExtra("STATUS", 0);// 状态为不可用
			}
		}
		mContext.sendBroadcast(i);
	}

	@Override
	public void toggle() {
		if (android.os.Build.VERSION.SDK_INT < 8) {
			// 低于 API 8 时不操作 StorageManager，只广播状态并提示不支持
			broadcastState();
			// Both states are sent, since this switcher feeds both actions.
			broadcastUsbState();
			Intent it = new Intent("com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
			it.putExtra("extra_toast_string", mContext.getResources().getString(R.string.sdk_mass_func_tips));
			mContext.sendBroadcast(it);
		} else {
			// With no connection reported, the user gets a toast and the tile is redrawn with its
			// unchanged state.
			if (!isConnected()) {
				Intent newIntent = new Intent(mContext, ToastActivity.class);
				newIntent.putExtra("stringId", R.string.not_connect_not_support);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(newIntent);
				broadcastState();
			} else if (!isSdMounted() && !isEnabled()) {
				Intent newIntent = new Intent(mContext, ToastActivity.class);
				newIntent.putExtra("stringId", R.string.sd_mass_tips);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(newIntent);
				broadcastState();
			} else {
				// Example: connected with the card shared (isSdMounted false, isEnabled true)
				// disables sharing; connected with the card mounted and not shared enables it. The
				// new state arrives later through UsbMountReceiver.
				if (isEnabled()) {
					disableMassStorage();
				} else {
					enableMassStorage();
				}
			}
		}
	}

	@Override
	public void broadcastState() {
		// Reports the sharing state from isEnabled under the same action as
		// SdVolumeSwitcher.broadcastSdState.
		Intent it = new Intent("touch_helper_theme_eva_switch_sd_mount_change");
		// Below API 8, STATUS is 2, the value every broadcast in these switchers sends there.
		if (android.os.Build.VERSION.SDK_INT < 8) {
			it.putExtra("STATUS", 2);
		} else {
			boolean isUSBActivate = isEnabled();
			if (isUSBActivate) {
				it.putExtra("STATUS", 1);
			} else {
				it.putExtra("STATUS", 0);
			}
		}
		mContext.sendBroadcast(it);
	}

	@Override
	public int getType() {
		// Fixed code 4; SdVolumeSwitcher returns 3.
		return 4;
	}

	@Override
	public void release() {
		// Nulling mReceiver makes repeated release calls skip unregisterReceiver, which would
		// throw for a receiver that is already unregistered.
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
