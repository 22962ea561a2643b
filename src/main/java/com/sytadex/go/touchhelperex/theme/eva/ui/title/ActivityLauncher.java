/*
 * Starts the first installed activity from a list of candidate entries, always in a new task.
 * launchMainActivity walks the entries in order and skips any package the package manager cannot
 * find. For the first installed one it starts an explicit ACTION_MAIN intent. If that start
 * throws, launchViaQueriedActivity asks the package manager for the package's launcher activities
 * and starts the first one. The loop always ends at the first installed entry, even when the
 * fallback starts nothing.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.title;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.util.List;

public class ActivityLauncher {
	
	public static void launchMainActivity(Context context) {
		if (context != null) {
			final Intent intent = new Intent();
			final PackageManager manager = context.getPackageManager();
			for (LaunchEntry entry : new LaunchEntry().launchEntries) {
				try {
					// getPackageInfo throws when the package is absent, and the catch moves on to
					// the next entry.
					manager.getPackageInfo(entry.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
				} catch (Exception ex) {
					continue;
				}
				
				final ComponentName component = new ComponentName(entry.getPackageName(), entry.getClassName());
				final Intent launchIntent = new Intent(Intent.ACTION_MAIN);
				launchIntent.setComponent(component);
				// The launcher category is added only for entries that ask for it.
				if (entry.isLauncher()) {
					launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				}
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(launchIntent);
					return;
				}
				catch (Exception ex) {
					LogUtil.logException("Util", ex);
					launchViaQueriedActivity(context, manager, entry);
					return;
				}
			}
		}
	}
	
	public static void launchViaQueriedActivity(Context context, PackageManager manager, LaunchEntry entry) {
		if (context == null || manager == null) return;
		final Intent launchIntent = new Intent();
		
		final Intent resolvedIntent = new Intent(Intent.ACTION_MAIN, null);
		resolvedIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolvedIntent.setPackage(entry.getPackageName());
		// Only the first resolved activity is used; with no match nothing is started and nothing
		// is logged.
		final List<ResolveInfo> infos = manager.queryIntentActivities(resolvedIntent, 0);
		if (infos != null && infos.size() > 0) {
			final ResolveInfo info = infos.get(0);
			launchIntent.setClassName(entry.getPackageName(), info.activityInfo.name);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(launchIntent);
			} catch (Exception ex1) {
				LogUtil.logException("Util", ex1);
			}
		}
	}
}
