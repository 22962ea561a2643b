/*
 * Lists the broadcast actions that report switch state changes. SwitchDetailContainer adds each
 * one to its IntentFilter; updateBattery handles the battery action and every other action has a
 * matching branch in actionToId, so an action added here needs a branch there before it can update
 * a tile.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

public class SwitchNames {
	// broadcast actions of the switch state changes
	public static final String[] ACTIONS = {
			"touch_helper_theme_eva_theme_eva_switch_wifi_change",
			"touch_helper_theme_eva_switch_gprs_change",
			"touch_helper_theme_eva_switch_gps_change",
			"touch_helper_theme_eva_theme_eva_switch_blue_tooth_change",
			"touch_helper_theme_eva_switch_airplane_change",
			"touch_helper_theme_eva_switch_auto_rotate_change",
			"touch_helper_theme_eva_switch_auto_sync_change",
			"touch_helper_theme_eva_switch_brightness_change",
			"touch_helper_theme_eva_switch_ringer_change",
			"touch_helper_theme_eva_switch_vibrate_change",
			"touch_helper_theme_eva_switch_timeout_change",
			"touch_helper_theme_eva_switch_lock_screen_change",
			"touch_helper_theme_eva_switch_battery_change",
			"touch_helper_theme_eva_switch_sd_mount_change",
			"touch_helper_theme_eva_switch_sd_volume_mount_change",
			"touch_helper_theme_eva_switch_wifi_ap_change",
			"touch_helper_theme_eva_haptic_feedback_change",
			"touch_helper_theme_eva_flash_light_change",
			"touch_helper_theme_eva_switch_reboot_change" };

}
