/*
 * Static helpers that record download and theme-applied markers in shared preferences, open three
 * external store product pages by intent, and check whether a named service is running. Each store
 * launcher builds its intent and calls startActivity. On ActivityNotFoundException it shows a long
 * toast and prints the stack trace instead of passing the error on. The preference writers use
 * commit, so the value is written when the call returns. ViewPageClickListener uses
 * isServiceRunning to decide whether a download is already under way.
 */
package com.sytadex.go.touchhelperex.golauncherex;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class StoreLauncher {
	
    /**
     * Stores the given time under one key in the activate_theme preferences file; the only caller
     * shown passes seconds since the epoch, not milliseconds.
     */
    public static void saveDownloadClickTime(Context context, long time) {
        SharedPreferences preferences = context.getSharedPreferences("activate_theme",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("statistics_click_download_time", time);
        editor.commit();
    }
    
    /**
     * Sets a flag in the separate theme preferences file; nothing here ever resets it to false.
     */
    public static void markThemeApplied(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("theme",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("apply_current_theme", true);
        editor.commit();
    }
    
    /**
     * Launches by MIME type rather than by component, so any installed activity that handles this
     * type may answer; the extras go as plain strings, two of them empty.
     */
    public static void openOllehMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
        intent.putExtra("CONTENT_TYPE", "APPLICATION");
        intent.putExtra("P_TYPE", "c");
        intent.putExtra("P_ID", "YOUR_OLLEH_PRODUCT_ID");
        intent.putExtra("N_ID", "A002004");
        intent.putExtra("IS_ADULT", "");
        intent.putExtra("CAT_TYPE", "");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(context, "Not found Olleh Market!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    
    /**
     * Targets an explicit component by package and class name; FLAG_ACTIVITY_NEW_TASK lets the
     * start succeed from a non-activity context.
     */
    public static void openOzStore(Context context) {
        Intent intent = new Intent();
        intent.setClassName("android.lgt.appstore",
                "android.lgt.appstore.Store");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("payload", "PID=YOUR_UPLUS_PRODUCT_ID");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(context, "Not found OZPID!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    
    /**
     * Opens a product page through a custom URI scheme. An ActivityNotFoundException triggers one
     * retry with an identical intent. A toast is shown if the retry also fails, or if any other
     * exception occurs on the first attempt.
     */
    public static void openTStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tstore://PRODUCT_VIEW/YOUR_TSTORE_PRODUCT_ID/0"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // retry once with a fresh intent
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tstore://PRODUCT_VIEW/YOUR_TSTORE_PRODUCT_ID/0"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ee) {
                Toast.makeText(context, "Not found TS!", Toast.LENGTH_LONG).show();
                ee.printStackTrace();
            }
        } catch (Exception e) {
        	Toast.makeText(context, "Not found TS!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    
    /**
     * Scans every running service the ActivityManager reports, with Integer.MAX_VALUE lifting the
     * count limit. Returns true on the first one whose component class name equals className
     * exactly; an empty list yields false.
     */
    public static boolean isServiceRunning(Context context,
			String className) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = am
				.getRunningServices(Integer.MAX_VALUE);
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ActivityManager.RunningServiceInfo info = list.get(i);
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}
}
