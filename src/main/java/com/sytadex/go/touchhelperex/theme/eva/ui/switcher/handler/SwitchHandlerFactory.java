/*
 * Keeps one process-wide factory that builds switch handlers from a numeric type and caches each
 * one in a SparseArray. The cache key is the created handler's getType rather than the requested
 * type, so a later request reuses a handler only when the two numbers are equal. clearHandlers
 * releases every cached handler and empties the cache, so the next request builds a fresh one.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.util.SparseArray;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

// 切换开关操作工厂类，已创建的开关会被缓存复用
public class SwitchHandlerFactory {
	private SparseArray handlers;
	private static SwitchHandlerFactory instance;

	private SwitchHandlerFactory() {
		handlers = new SparseArray();
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public synchronized static SwitchHandlerFactory getInstance() {
		if (instance == null) {
			instance = new SwitchHandlerFactory();
		}
		return instance;
	}

	public SwitchHandler getHandler(Context context, int type) {
		SwitchHandler handler = (SwitchHandler) handlers.get(type);
		// Without a context no concrete handler can be built. A cached handler is returned if one
		// exists; otherwise an EmptySwitchHandler is created and cached.
		if (context == null) {
			if (handler == null) {
				handler = new EmptySwitchHandler();
				handlers.put(handler.getType(), handler);
			}
		} else if (handler == null) {
			// ScreenTimeoutHandler and VibrateHandler register listeners in their constructors,
			// and those listeners stay registered until release is called.
			switch (type) {
				case 12 : {
					handler = new MobileDataHandler(context);
					break;
				}
				case 2 : {
					handler = new ScreenTimeoutHandler(context);
					break;
				}
				case 21 : {
					handler = new WifiHandler(context);
					break;
				}
				case 15 : {
					handler = new BluetoothHandler(context);
					break;
				}
				case 18 : {
					handler = new RotationHandler(context);
					break;
				}
				case 6 : {
					handler = new VibrateHandler(context);
					break;
				}
				case 19 : {
					handler = new AirplaneHandler(context);
					break;
				}
				case 11 : {
					handler = new GpsSwitchHandler(context);
					break;
				}
				case 5 : {
					handler = new RingerHandler(context);
					break;
				}
				case 14 : {
					handler = new BrightnessHandler(context);
					break;
				}
				case 16 : {
					handler = new BatteryHandler(context);
					break;
				}
				case 7 : {
					handler = new RebootHandler(context);
					break;
				}
				case 17 : {
					handler = new SyncHandler(context);
					break;
				}
				case 13 : {
					handler = new FlashHandler(context);
					break;
				}
				case 20 : {
					handler = new DelegatingSwitchHandler(context);
					break;
				}
				case 1 : {
					handler = new WifiApHandler(context);
					break;
				}
				case 3 : {
					handler = new SdVolumeSwitcher(context);
					break;
				}
				case 9 : {
					handler = new LockScreenHandler(context);
					break;
				}
				case 4 : {
					handler = new UsbMassStorageSwitcher(context);
					break;
				}
				case 10 : {
					handler = new HapticSwitchHandler(context);
					break;
				}
				// Type numbers not listed here get an EmptySwitchHandler.
				default : {
					handler = new EmptySwitchHandler();
					break;
				}
			}
			handlers.put(handler.getType(), handler);
		}
		return handler;
	}

	public void clearHandlers() {
		try {
			if (handlers != null) {
				// Each handler is released before the cache is cleared. An exception from any
				// release skips the remaining handlers and the clear, and is logged.
				final int size = handlers.size();
				for (int i = 0; i < size; i++) {
					((SwitchHandler) handlers.valueAt(i)).release();
				}
				handlers.clear();
			}
		} catch (Exception e) {
			LogUtil.logException("SwitchHandlerFactory", e);
		}
	}

}
