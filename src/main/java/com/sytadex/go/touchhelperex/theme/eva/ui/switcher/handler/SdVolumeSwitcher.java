/*
 * Drives a toggle that mounts or unmounts the external storage card through the mount service,
 * reached by reflection, and reports state by broadcasting intents. The constructor resolves
 * ServiceManager.getService("mount"), the IMountService Stub's asInterface and the interface's
 * methods into fields, then registers an SdMountReceiver for media events. toggle chooses mount,
 * unmount or a refusal toast. After an unmount it queues message 0 on SdMessageHandler so
 * broadcastState runs five seconds later even if no media intent arrives, and SdMountReceiver
 * cancels that message when one does. Any reflection step that fails leaves its field null, and
 * the calls that depend on it then do nothing or report false.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SdVolumeSwitcher implements SwitchHandler {
	
	Context mContext;
	
	/**
	 * Read once when the class loads; mountVolume and unmountVolume both pass this path as the
	 * volume to act on.
	 */
	private static final String storagePath = Environment.getExternalStorageDirectory().toString();
	
	private Class mountServiceClass = null;
	private Class serviceManagerClass = null;
	/**
	 * Proxy returned by Stub.asInterface and the target of every reflected IMountService call; it
	 * stays null if the reflection chain broke.
	 */
	private Object mountService = null;

	SdMountReceiver mReceiver;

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
	 * Created on the constructing thread, so the delayed refresh posted in toggle runs on that
	 * thread's looper.
	 */
	Handler mHandler = new SdMessageHandler(this);;
	
	public SdVolumeSwitcher(Context context) {
		mContext = context;
		// Catching here means an unexpected runtime failure inside initReflection is only logged,
		// and the receiver below still gets registered.
		try {
			initReflection();
		} catch (Exception e) {
			LogUtil.logException("StorageManager", e);
		}
		mReceiver = new SdMountReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction("android.intent.action.ACTION_MEDIA_UNMOUNTED");
  	    filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media intents carry a file: URI of the mount point, and a filter with no data scheme
		// matches only intents without data, so without this line the receiver would never fire.
		filter.addDataScheme("file");
		// Stays registered until release is called.
		context.registerReceiver(mReceiver, filter);
	}
	
	/**
	 * reflection init
	 */
	private void initReflection() {

		try {
			// Each lookup only logs on failure, so every later step tests its inputs for null
			// instead of the whole chain aborting.
			mountServiceClass = Class.forName("android.os.storage.IMountService");
		} catch (ClassNotFoundException cnfe) {
			LogUtil.logException("StorageManager", cnfe);
		}

		try {
			serviceManagerClass = Class.forName("android.os.ServiceManager");
		} catch (ClassNotFoundException cnfe) {
			LogUtil.logException("StorageManager", cnfe);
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
				// getService(String) is static, which is why it is invoked below with a null
				// receiver.
				getServiceMethod = serviceManagerClass.getMethod("getService", tableOfClassesStr);
			} catch (SecurityException e1) {
				LogUtil.logException("StorageManager", e1);
			} catch (NoSuchMethodException e1) {
				LogUtil.logException("StorageManager", e1);
			}
		}

		if (mountServiceClass != null) {
			// The Stub is a nested class of the interface, so it is found by scanning getClasses
			// for its binary name.
			Class[] classes = mountServiceClass.getClasses();
			int tableLength = classes.length;
			String name = new String();
			for (int i = 0; i < tableLength; ++i) {
				name = classes[i].getName();
				if (name.equals("android.os.storage.IMountService$Stub") || name == "android.os.storage.IMountService$Stub") {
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
				if (name.equals("android.os.storage.IMountServiceListener$Stub") || name == "android.os.storage.IMountServiceListener$Stub") {
					mountServiceListenerStubClass = listenerClasses[i];
					break;
				}
			}
		}

		Object[] objTable = new Object[1];
		objTable[0] = "mount";
		if (getServiceMethod != null) {
			try {
				// Asks the service registry for the binder registered as "mount"; binder stays
				// null if the call throws.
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
				// The first method named asInterface is taken; invoked below, it turns the raw
				// binder into an IMountService proxy.
				if (name.equals("asInterface")) {
					asInterfaceMethod = methodTable[i];
					break;
				}
			}
		}
		if (asInterfaceMethod != null) {
			try {
				// Static call, so the receiver is null and the binder is the only argument.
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
			// Methods are matched by name only and the loop never breaks, so for an overloaded
			// name the last match in getMethods order is kept. Callers must then pass the argument
			// count that method expects.
			Method[] mountServiceMethodTable = mountServiceClass.getMethods();
			int tableLength = mountServiceMethodTable.length;
			for (int i = 0; i < tableLength; ++i) {
				String name = mountServiceMethodTable[i].getName();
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
	
	private void unmountVolume() {
		Object[] args = null;
		// The reflected unmountVolume takes two arguments up to API 13 and three from API 14. For
		// example, on API 10 the call passes (storagePath, false), and on API 16 it passes
		// (storagePath, false, false). A wrong count makes invoke throw IllegalArgumentException,
		// which is only logged.
		if (Build.VERSION.SDK_INT <= 13) {
			args = new Object[2];
			args[0] = storagePath;
			args[1] = false;
		} else {
			args = new Object[3];
			args[0] = storagePath;
			args[1] = false;
			args[2] = false;
		}
		try {
			// If the method is missing nothing happens here, but the delayed message queued by
			// toggle still rebroadcasts the state.
			if (unmountVolumeMethod != null) {
				unmountVolumeMethod.invoke(mountService, args);
			}
		} catch (IllegalArgumentException e) {
			LogUtil.logException("StorageManager", e);
		} catch (IllegalAccessException e) {
			LogUtil.logException("StorageManager", e);
		} catch (InvocationTargetException e) {
			LogUtil.logException("StorageManager", e);
		}
	}

	private void mountVolume() {
		Object[] args = new Object[1];
		args[0] = storagePath;

		try {
			if (mountVolumeMethod != null) {
				// Only the path is passed. Success shows up later as a media broadcast that
				// SdMountReceiver turns into a tile update.
				mountVolumeMethod.invoke(mountService, args);
			} else {
				// No media broadcast will follow, so the tile gets its unchanged state now.
				broadcastState();
			}
		} catch (IllegalArgumentException e) {
			LogUtil.logException("StorageManager", e);
		} catch (IllegalAccessException e) {
			LogUtil.logException("StorageManager", e);
		} catch (InvocationTargetException e) {
			LogUtil.logException("StorageManager", e);
		}
	}

	public boolean isEnabled() {
		// Returns false when the method was not found or the call threw, so a broken reflection
		// chain reads as mass storage being off.
		if (isEnabledMethod != null) {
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

	public Boolean isSdMounted() {
		String sdStatus = android.os.Environment.getExternalStorageState();
		Boolean rState = false;// false if sd unmounted
		// Any other state, such as MEDIA_SHARED while the card is exported over USB or
		// MEDIA_REMOVED, yields false.
		if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED) || sdStatus.equals(android.os.Environment.MEDIA_CHECKING)) {
			rState = true;// true if sd mounted or checking
		}
		return rState;
	}

	public void broadcastSdState() {
		// Reports the USB mass storage state from isEnabled, not the mount state, under the same
		// action that UsbMassStorageSwitcher.broadcastState uses.
		Intent i = new Intent("touch_helper_theme_eva_switch_sd_mount_change");
		// Below API 8, STATUS is 2 instead of 0 or 1, matching every other broadcast in these
		// switchers.
		if (android.os.Build.VERSION.SDK_INT < 8) {
			i.putExtra("STATUS", 2);
		} else {
			boolean isSDCardActivate = isEnabled();
			if (isSDCardActivate) {
				i.putExtra("STATUS", 1);
			} else {
				i.putExtra("STATUS", 0);
			}
		}
		mContext.sendBroadcast(i);
	}

	
	@Override
	public void toggle() {
		if (android.os.Build.VERSION.SDK_INT < 8) {
			// 低于 API 8 时不操作 StorageManager，只广播状态并提示不支持
			broadcastState();
			Intent it = new Intent("com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
			it.putExtra("extra_toast_string", mContext.getResources().getString(R.string.sdk_volume_func_tips));
			mContext.sendBroadcast(it);
		} else {
			// Checked first: while the card is shared, the user gets a toast and the tile is
			// redrawn with its unchanged state, with no mount call.
			if (isEnabled()) {
				Intent newIntent = new Intent(mContext, ToastActivity.class);
				newIntent.putExtra("stringId", R.string.sdk_sd_in_mass);
				// Starting an activity from a context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK.
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(newIntent);
				broadcastState();
			} else if (isSdMounted()) {
				// Example: a card that is mounted and not shared leads here. removeMessages keeps
				// only one pending refresh when the user taps repeatedly, and that refresh fires
				// 5000 ms later unless a media broadcast cancels it first.
				unmountVolume();
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, 5000);
			} else {
				// The card is neither mounted nor shared, so a mount is attempted; the resulting
				// media broadcast updates the tile.
				mountVolume();
			}
		}
	}

	
	@Override
	public void broadcastState() {
		// Reports the mount state from isSdMounted under the same action that
		// UsbMassStorageSwitcher.broadcastUsbState uses.
		Intent it = new Intent("touch_helper_theme_eva_switch_sd_volume_mount_change");
		if (android.os.Build.VERSION.SDK_INT < 8) {
			it.putExtra("STATUS", 2);
		} else {
			boolean isSdActivate = isSdMounted();
			if (isSdActivate) {
				it.putExtra("STATUS", 1);
			} else {
				it.putExtra("STATUS", 0);
			}
		}
		mContext.sendBroadcast(it);
	}

	@Override
	public int getType() {
		// Fixed code 3 for this handler; UsbMassStorageSwitcher returns 4.
		return 3;
	}

	@Override
	public void release() {
		// Nulling mReceiver makes a second release a no-op, so unregisterReceiver is never called
		// for a receiver that is already unregistered, which would throw.
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

}
