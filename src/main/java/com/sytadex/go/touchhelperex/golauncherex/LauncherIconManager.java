/*
 * Turns a named component on or off through the package manager, which adds or removes its
 * launcher entry; both public methods go through setEnabled.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Shows or removes the launcher icon of a component.
 */
public class LauncherIconManager {

	public static void createIcon(Context context, String pkg, String className) {
		setEnabled(context, pkg, className, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
	}

	public static void deleteIcon(Context context, String pkg, String className) {
		setEnabled(context, pkg, className, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
	}

	private static void setEnabled(Context context, String pkg, String className, int state) {
		// DONT_KILL_APP keeps the owning process running while the state changes.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(pkg, className),
				state, PackageManager.DONT_KILL_APP);
	}
}
