/*
 * Calls Activity methods through reflection, so a missing method or a failed call is logged
 * instead of thrown. overridePendingTransition is looked up once when the class loads, and every
 * call is skipped if that lookup failed. setPersistent is looked up again on the activity's
 * runtime class at each call.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils;

import android.app.Activity;

import java.lang.reflect.Method;

public class ReflectUtil {

	private static Method overrideTransitionMethod = null;
	
	static {
		try {
			overrideTransitionMethod = Activity.class.getMethod("overridePendingTransition", int.class, int.class);
		} catch (NoSuchMethodException e) {
			overrideTransitionMethod = null;
			LogUtil.logException("Refelector", e);
		}
	}

	public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
		if (overrideTransitionMethod != null) {
			try {
				overrideTransitionMethod.invoke(activity, enterAnim, exitAnim);
			} catch (Exception e) {
				LogUtil.logException("Refelector", e);
			}
		}
	}

	public static void setPersistent(Activity activity, boolean persistent) {
		try {
			activity.getClass().getMethod("setPersistent", boolean.class).invoke(activity, persistent);
		} catch (Exception e) {
			LogUtil.logException("Refelector", e);
		}
	}
	
}
