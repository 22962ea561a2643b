/*
 * Holds a switch's label resource and its state icons; the array is empty for a switch without
 * state icons.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.graphics.drawable.Drawable;

/**
 * One switch: its label and one icon per state it broadcasts.
 */
public class SwitchItem {
	public int labelResId;
	public Drawable[] icons;
}
