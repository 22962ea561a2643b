/*
 * Reacts to package install and removal broadcasts. For one specific package it adds or removes a
 * launcher shortcut to ViewPageActivity. When the stored current theme is not this app's package,
 * it stops PersistentService and kills its own process. The package name is taken from the intent
 * data string after the last colon.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytadex.go.touchhelperex.golauncherex.LauncherIconManager;
import com.sytadex.go.touchhelperex.golauncherex.ViewPageActivity;
import com.sytadex.go.touchhelperex.theme.eva.constants.ThemeInfo;
import com.sytadex.go.touchhelperex.theme.eva.db.OpenedThemeConfig;

public class AppInstallUninstallReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String dataString = intent.getDataString();
        
        if (dataString != null) {
			// Strips the scheme, e.g. package:com.example.app becomes com.example.app; a string
			// with no colon stays whole, since lastIndexOf returns -1 and substring starts at 0.
			dataString = dataString.substring(dataString.lastIndexOf(":") + 1);
		}

		// 安装app的广播
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			if ((dataString != null) && dataString.equals("com.sytadex.go.toucherpro")) {
				LauncherIconManager.createIcon(context, ThemeInfo.packageName, ViewPageActivity.class.getName());
            }
			OpenedThemeConfig openedThemeConfig = new OpenedThemeConfig(context);
			if (!openedThemeConfig.getCurrentTheme().equals(context.getPackageName())) {
				stopServiceAndKill(context);
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			if ((dataString != null) && dataString.equals("com.sytadex.go.toucherpro")) {
				LauncherIconManager.deleteIcon(context, ThemeInfo.packageName, ViewPageActivity.class.getName());
            }
			// On removal, the stop is skipped when the removed package is this app itself.
			if (!dataString.equals(context.getPackageName())) {
				OpenedThemeConfig openedThemeConfig = new OpenedThemeConfig(context);
				if (!openedThemeConfig.getCurrentTheme().equals(context.getPackageName())) {
					stopServiceAndKill(context);
				}
			}
		}
    }
    
    /**
     * Stops the service first, then kills this process by its own pid; a null context does
     * nothing.
     */
    private void stopServiceAndKill(Context context) {
		if (context != null) {
			context.stopService(new Intent(context, PersistentService.class));
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
