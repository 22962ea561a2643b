/*
 * Maps a switch id to its label string and to one icon per state, found by name as
 * "sw_<name>_<state>", with "_hd" added on tablets. convert reduces the 28 stored slots to the
 * non-empty ids of the display area.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.content.Context;
import android.content.res.Resources;

import com.sytadex.go.touchhelperex.theme.eva.R;

/**
 * The catalogue of switches, by the ids that the handlers' getType() returns.
 */
public class SwitchIds {

	/** Every switch offered, in default order. */
	public static int[] ids = { 21, 15, 11, 14, 5, 6, 18, 2, 17, 10, 13, 16, 19, 20, 1, 9, 7, 4, 3 };

	/** The first order of the slots: the first five show on the strip, the rest wait in the drawer. */
	public static int[] defaultIds = ids;

	/**
	 * Indexed by switch id; a 0 marks an id with no switch, such as 8 or 12, and getItem returns
	 * null for it.
	 */
	private static final int[] LABELS = { 0, R.string.switch_wifi_ap, R.string.switch_timeout,
			R.string.switch_sd_volume, R.string.switch_usb_storage, R.string.switch_ringer,
			R.string.switch_vibrate, R.string.switch_reboot, 0, R.string.switch_lock_screen,
			R.string.switch_haptic, R.string.switch_gps, 0, R.string.switch_flash,
			R.string.switch_brightness, R.string.switch_bluetooth, R.string.switch_battery,
			R.string.switch_sync, R.string.switch_rotate, R.string.switch_airplane,
			R.string.switch_mobile_data, R.string.switch_wifi };

	/** Icon name and number of states; index is the switch id. */
	private static final String[] ICONS = { null, "wifi_ap", "timeout", "sd_volume", "usb_storage",
			"ringer", "vibrate", "reboot", null, "lock_screen", "haptic", "gps", null, "flash",
			"brightness", "bluetooth", null, "sync", "rotate", "airplane", "mobile_data", "wifi" };
	/**
	 * Number of state icons per id. Battery (16) has 0, so its item gets an empty icon array.
	 */
	private static final int[] STATES = { 0, 2, 6, 3, 2, 2, 2, 2, 0, 1, 2, 2, 0, 1, 4, 3, 0, 2, 2, 2, 2, 2 };

	private static final int DISPLAY_SLOTS = 8;

	private final Context context;
	private final boolean isTablet;

	public SwitchIds(Context context, boolean isTablet) {
		this.context = context;
		this.isTablet = isTablet;
	}

	public SwitchItem getItem(int id) {
		// Ids outside 1..21 and unused ids give null.
		if (id <= 0 || id >= LABELS.length || LABELS[id] == 0) {
			return null;
		}
		Resources resources = context.getResources();
		SwitchItem item = new SwitchItem();
		item.labelResId = LABELS[id];
		item.icons = new android.graphics.drawable.Drawable[STATES[id]];
		for (int i = 0; i < STATES[id]; i++) {
			// Example: id 21 with 2 states loads sw_wifi_0 and sw_wifi_1, or sw_wifi_0_hd and
			// sw_wifi_1_hd on a tablet.
			String name = "sw_" + ICONS[id] + "_" + i + (isTablet ? "_hd" : "");
			item.icons[i] = resources.getDrawable(resources.getIdentifier(name, "drawable",
					context.getPackageName()));
		}
		return item;
	}

	/**
	 * Turns the stored 28 slots into the switches the strip shows: the ids of the display area
	 * (slots 0 to 7), empty slots left out. Applying it twice gives the same list.
	 */
	public static int[] convert(int[] slots) {
		if (slots == null) {
			// A null input gives an empty array, not null.
			return new int[0];
		}
		int n = 0;
		// Only the first eight slots count. A shorter array is read to its end.
		int end = Math.min(DISPLAY_SLOTS, slots.length);
		for (int i = 0; i < end; i++) {
			if (slots[i] != 0) n++;
		}
		// The first pass counts so that the result has no gaps. Example: 21, 0, 15, 0, 0, 0, 0, 11
		// gives 21, 15, 11.
		int[] shown = new int[n];
		n = 0;
		for (int i = 0; i < end; i++) {
			if (slots[i] != 0) shown[n++] = slots[i];
		}
		return shown;
	}
}
