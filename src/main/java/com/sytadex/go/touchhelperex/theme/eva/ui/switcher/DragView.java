/*
 * Draws a dragged icon, centered under the finger, with an optional nine-patch shadow. startDrag
 * arms it, and while armed it takes every touch event and redraws at the new point. On release it
 * disarms and reports the drop point and source slot to the listener; a cancel only disarms.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the switch being dragged, on its shadow, under the finger; on release it tells the
 * listener where the switch was dropped.
 */
public class DragView extends View {

	interface DropListener {
		void onDrop(int from, float x, float y);
	}

	private NinePatchDrawable shadow;
	private Drawable icon;
	/**
	 * The 1-based slot position the drag began from, passed back unchanged in onDrop.
	 */
	private int from;
	private float x;
	private float y;
	private DropListener listener;

	public DragView(Context context) {
		super(context);
	}

	public void setShadow(NinePatchDrawable shadow) {
		this.shadow = shadow;
	}

	public boolean isDragging() {
		return icon != null;
	}

	void startDrag(Drawable icon, int from, float x, float y, DropListener listener) {
		this.icon = icon;
		this.from = from;
		this.listener = listener;
		this.x = x;
		this.y = y;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while no drag is armed lets the touch pass to the views below.
		if (icon == null) {
			return false;
		}
		x = event.getX();
		y = event.getY();
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// The icon is cleared before onDrop runs, so isDragging is already false inside the
			// callback.
			icon = null;
			if (action == MotionEvent.ACTION_UP) {
				listener.onDrop(from, x, y);
			}
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (icon == null) {
			return;
		}
		int w = icon.getIntrinsicWidth();
		int h = icon.getIntrinsicHeight();
		// Example: a 64×64 icon at (100, 200) gets bounds 68..132 × 168..232, and the shadow 8
		// pixels wider on each side, 60..140 × 160..240.
		Rect bounds = new Rect((int) x - w / 2, (int) y - h / 2, (int) x + w / 2, (int) y + h / 2);
		if (shadow != null) {
			shadow.setBounds(bounds.left - 8, bounds.top - 8, bounds.right + 8, bounds.bottom + 8);
			shadow.draw(canvas);
		}
		icon.setBounds(bounds);
		icon.draw(canvas);
	}
}
