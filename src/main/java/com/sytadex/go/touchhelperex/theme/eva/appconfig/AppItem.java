/*
 * Holds one app entry's package, launcher activity, label, icon, selection flag and saved
 * position, and can start that activity.
 */
package com.sytadex.go.touchhelperex.theme.eva.appconfig;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

/**
 * 
 * <br>类描述:应用模型
 */
public class AppItem {
	
	public String label;
	
	public Drawable icon;	
	public boolean selected;	
	public String packageName;
	public String activityName;
	/**
	 * Does nothing unless context, packageName and activityName are all set. NEW_TASK is required
	 * when starting from a non-Activity context, and a failed start is only logged.
	 */
	public void launch(Context context) {
		if(context != null && packageName != null && activityName != null) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(packageName, activityName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				LogUtil.logException("APPItem", e);
			}
		}
	}
	
	public int index;
}
