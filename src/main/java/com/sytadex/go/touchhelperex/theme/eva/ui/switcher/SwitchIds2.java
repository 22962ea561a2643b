package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

/**
 * Turns the stored 28 slots into the switches the strip shows: the ids of the display area
 * (slots 0 to 7), empty slots left out. Applying it twice gives the same list.
 */
public class SwitchIds2 {

	private static final int DISPLAY_SLOTS = 8;

	public static int[] convert(int[] slots) {
		if (slots == null) {
			return new int[0];
		}
		int n = 0;
		int end = Math.min(DISPLAY_SLOTS, slots.length);
		for (int i = 0; i < end; i++) {
			if (slots[i] != 0) n++;
		}
		int[] shown = new int[n];
		n = 0;
		for (int i = 0; i < end; i++) {
			if (slots[i] != 0) shown[n++] = slots[i];
		}
		return shown;
	}
}
