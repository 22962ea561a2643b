/*
 * Draws one switch tile: an icon chosen by index from a set and centred in the view, with a click
 * that toggles the switch through its handler. The container supplies the icon set and the
 * handler, then selects icons as state intents arrive.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler.SwitchHandler;

public class SwitchDetailItem extends View implements View.OnClickListener {
	private int iconWidth;
	private int iconHeight;
	private int itemWidth;
	private int itemHeight;
	private int iconY;
	private int iconX;
	private Drawable icon;
	private Drawable[] icons;
	private SwitchHandler clickHandler;

	public SwitchDetailItem(Context context) {
		super(context);
		// Starts far off-screen; centerIcon replaces these once an icon is chosen.
		iconX = -1000;
		iconY = -1000;
	}

	public SwitchDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		iconX = -1000;
		iconY = -1000;
	}

	public SwitchDetailItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		iconX = -1000;
		iconY = -1000;
	}

	public void setClickHandler(SwitchHandler handler) {
		clickHandler = handler;
		setOnClickListener(this);
	}

	public void setIcons(Drawable[] icons) {
		this.icons = icons;
	}

	public void selectIcon(int index) {
		// A missing set, or an index at or beyond the icon count, leaves the current icon
		// unchanged.
		if (icons == null || index >= icons.length) {
			return;
		}

		icon = icons[index];
		// Restores full opacity after the dimming done in onClick.
		icon.setAlpha(255);
		iconHeight = icon.getIntrinsicHeight();
		iconWidth = icon.getIntrinsicWidth();
		icon.setBounds(0, 0, iconWidth, iconHeight);
		centerIcon();
		invalidate();
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int newHeight = bottom - top;
		int newWidth = right - left;
		// The icon is recentred only when the tile's size actually changes.
		if (itemHeight != newHeight || itemWidth != newWidth) {
			itemHeight = newHeight;
			itemWidth = newWidth;
			centerIcon();
			invalidate();
		}

		super.onLayout(changed, left, top, right, bottom);
	}

	private void centerIcon() {
		// Subtraction binds tighter than the shift, so this is half the spare space: an 80-pixel
		// tile with a 48-pixel icon puts the icon at 16.
		iconX = itemWidth - iconWidth >> 1;
		iconY = itemHeight - iconHeight >> 1;
	}

	protected void onDraw(Canvas canvas) {
		if (icon == null) {
			return;
		}

		canvas.save();
		canvas.translate(iconX, iconY);
		icon.draw(canvas);
		canvas.restore();
		super.onDraw(canvas);
	}

	public void onClick(View v) {
		if (clickHandler != null) {
			clickHandler.toggle();
			// Dims the icon until a later selectIcon sets full alpha again.
			icon.setAlpha(85);
			invalidate();
		}
	}
}
