/*
 * A container cell that paints an icon bitmap centered in its public width and height after its
 * children are drawn, so the icon sits on top of them; the owning settings row reads width to
 * place the cell.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public class CellSettingItem extends ViewGroup {
	
	private Drawable iconDrawable;
	private Bitmap iconBitmap;
	public int width;
	public int height;
	private int iconWidth;//icon的宽
	private int iconHeight;//icon的高
	
	public CellSettingItem(Context context) {
		super(context);
	}

	public void setIcon(Bitmap icon) {
		iconBitmap = icon;
		// The icon size is read right away, so a null icon throws; the cached size is used for
		// centering when drawing.
		iconWidth = icon.getWidth();
		iconHeight = icon.getHeight();
		invalidate();
	}
	
	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		//do nothing.
	}

	/* (non-Javadoc)
	 * @see android.view.View#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			// Integer division centers the icon: width 100 and a 48 px icon give an offset of 26.
			int tx = (width - iconWidth) / 2;
			int ty = (height - iconHeight) / 2;
			canvas.translate(tx, ty);
			canvas.drawBitmap(iconBitmap, 0, 0, null);
			canvas.translate(-tx, -ty);
		} else if (iconDrawable != null) {
			int tx = (width - iconWidth) / 2;
			int ty = (height - iconHeight) / 2;
			canvas.translate(tx, ty);
			iconDrawable.draw(canvas);
			canvas.translate(-tx, -ty);
		}
	}
	
}
