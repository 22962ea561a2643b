/*
 * Drives a GPS switch through four states kept in switchState. toggle() first asks the system
 * settings widget provider to flip GPS and schedules a poll five seconds later; the receiver and
 * observer cancel that poll when the providers change, and the observer records that the widget
 * route works. If the poll fires instead, GpsPollHandler falls back to opening the location
 * settings page or showing a tip. Each path reports the result through broadcastState().
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.sytadex.go.touchhelperex.theme.eva.R;

/**
 * GPS开关
 * 
 */
class GpsSwitchHandler implements SwitchHandler {
	
	private Context context;
	private ContentResolver resolver;
	private GpsStateReceiver stateReceiver;
	private GpsSettingObserver settingObserver;
	Handler pollHandler;
	
	/**
	 * Starts at 0; it is written only by the observer (0 to 3) and by the poll handler (0 to 1,
	 * and to 2 on failure).
	 */
	int switchState;
	public GpsSwitchHandler(Context context) {
		resolver = context.getContentResolver();
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.location.PROVIDERS_CHANGED");
		stateReceiver = new GpsStateReceiver(this);
		context.registerReceiver(stateReceiver, filter);
		
		Uri uri = Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		Handler handler = new Handler();
		settingObserver = new GpsSettingObserver(this, handler);
		resolver.registerContentObserver(uri, true, settingObserver);
		
		initPollHandler();
	}
	
	
	private void initPollHandler() {
		pollHandler = new GpsPollHandler(this);
	}
	
	final void openLocationSettings() {
		Intent GPSIntent = new Intent();
		GPSIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
		GPSIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(GPSIntent);
	}
	
	final void showGpsTips() {
		Intent intent = new Intent(context, ToastActivity.class);
		intent.putExtra("stringId", R.string.gps_func_tips);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Reads the comma-separated provider list, e.g. "network,gps" gives true; a missing setting
	 * counts as off.
	 */
	private boolean isGpsEnabled() {
		String value = Settings.Secure.getString(resolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if(value != null) {
			return value.contains("gps");
		}
		return false;
	}
	/**
	 * 0：尚未确认能否通过系统挂件切换GPS。
	 * 1：需要打开GPS的设置页面。
	 * 2：需要提示用户手动打开GPS的设置。
	 * 3：可以通过系统挂件切换GPS。
	 */
	@Override
	public void toggle() 
	{
		if(switchState == 0 || switchState == 3){
			Intent intent = new Intent();
			intent.setClassName("com.android.settings",  "com.android.settings.widget.SettingsAppWidgetProvider");
			intent.addCategory("android.intent.category.ALTERNATIVE");
			intent.setData(Uri.parse("custom:3"));
			context.sendBroadcast(intent);
		
			//延时5秒后再发一次消息保持更新GPS图标
			pollHandler.removeMessages(0);
			// Message 0 is the fallback GpsPollHandler runs; removing first keeps only one pending
			// after quick repeated taps.
			pollHandler.sendEmptyMessageDelayed(0, 5000);
		}else if(switchState == 1){
			openLocationSettings();
			broadcastState();
		}else if(switchState == 2){
			showGpsTips();
			broadcastState();
		}
	}
	
	@Override
	public void broadcastState() {
		// Listeners read STATUS: 1 when GPS is among the allowed providers, 0 otherwise.
		Intent intent = new Intent("touch_helper_theme_eva_switch_gps_change");
		if (isGpsEnabled()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}
	
	@Override
	public void release() {
		// Each watcher is nulled after unregistering, so a second release() does nothing. A
		// pending fallback poll is dropped too.
		pollHandler.removeMessages(0);
		if (stateReceiver != null) {
			context.unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		if (settingObserver != null) {
			resolver.unregisterContentObserver(settingObserver);
			settingObserver = null;
		}
	}
	
	@Override
	public int getType() {
		// Fixed type code for this switch; the haptic switch uses 10.
		return 11;
	}
}
