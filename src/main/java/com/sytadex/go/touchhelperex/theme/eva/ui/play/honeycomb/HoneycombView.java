/*
 * Draws its cells on a canvas scaled by DisplayUtil.widthScale and hit-tests touches in the same
 * units by dividing the scale back out. A hit selects the element through ElementController and
 * starts progress at 0. Each later onDraw adds STEP and reports it through setProgress until it
 * reaches 100, and after expand it also grows the cells. Another redraw is posted while either is
 * still moving. release ends the progress run, and setPendingSelect lets outside code pause or
 * resume it.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.honeycomb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.ui.play.ElementController;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

/**
 * The honeycomb menu of the play area: a cell for each element (calls 1, SMS 2, calendar 3, apps
 * 4) in a row along its top. A tap on a cell selects that element and unfolds it over frames.
 * Coordinates are in the 720-wide units of the scaled canvas.
 */
public class HoneycombView extends View {

	private static final int[] IDS = { 1, 2, 3, 4 };
	private static final String[] WORDS = { "Calls", "SMS", "Calendar", "Apps" };
	private static final int[] COLORS = { 0xFF2A9D8F, 0xFF9B5DE5, 0xFFE76F51, 0xFF457B9D };
	private static final int RADIUS = 70;
	/** Above the elements (from 200 down) and the push spot (473 to 727). */
	private static final int CELL_Y = 100;
	private static final int STEP = 10;

	private final ElementController controller;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean pendingSelect;
	private int progress = -1;
	private float expansion = 1f;

	public HoneycombView(ElementController controller, Context context) {
		super(context);
		this.controller = controller;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(30);
	}

	private float cellX(int i) {
		// Centres split the 720 width into equal slots: with 4 cells, i=0 sits at 90, 1 at 270, 2
		// at 450 and 3 at 630.
		return 720f * (2 * i + 1) / (2 * IDS.length);
	}

	/** Only ACTION_UP arrives; y is moved by offsetY into this view. */
	public boolean handleTouch(MotionEvent event, int offsetY) {
		// Dividing by the scale turns screen pixels back into canvas units.
		float x = event.getX() / DisplayUtil.widthScale;
		float y = (event.getY() + offsetY) / DisplayUtil.widthScale;
		for (int i = 0; i < IDS.length; i++) {
			float dx = x - cellX(i);
			float dy = y - CELL_Y;
			// Compares the squared distance with RADIUS squared, which avoids a square root.
			// Example: a tap 50 right of and 40 below cell 0's centre gives 2500+1600 = 4100,
			// which is within 4900.
			if (dx * dx + dy * dy <= RADIUS * RADIUS) {
				pendingSelect = true;
				controller.selectElement(IDS[i]);
				progress = 0;
				controller.setProgress(0);
				invalidate();
				// Only the first cell hit is selected; a tap on no cell returns false so the
				// caller can handle it.
				return true;
			}
		}
		return false;
	}

	public void setPendingSelect(boolean pending) {
		pendingSelect = pending;
	}

	/** Grows the cells in from nothing. */
	public void expand() {
		expansion = 0f;
		invalidate();
	}

	public void release() {
		progress = -1;
		pendingSelect = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.scale(DisplayUtil.widthScale, DisplayUtil.widthScale);
		for (int i = 0; i < IDS.length; i++) {
			paint.setColor(COLORS[i]);
			// expansion scales the radius from 0 up to full size.
			canvas.drawCircle(cellX(i), CELL_Y, RADIUS * expansion, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(WORDS[i], cellX(i), CELL_Y + 10, paint);
		}
		canvas.restore();
		boolean animating = false;
		if (expansion < 1f) {
			// Grows by 0.1 per draw, so a full expand takes ten draws.
			expansion = Math.min(1f, expansion + 0.1f);
			animating = true;
		}
		if (pendingSelect && progress >= 0 && progress < 100) {
			// With STEP 10, progress goes 10, 20 ... 100 over ten draws after a tap, and then the
			// condition fails and the steps stop.
			progress = Math.min(100, progress + STEP);
			controller.setProgress(progress);
			animating = true;
		}
		if (animating) {
			// Schedules the next frame, so each animation moves one step per draw and stops once
			// nothing is changing.
			postInvalidate();
		}
	}
}
