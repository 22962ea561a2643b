/*
 * Draws the switch icon as usual, then, once setLevel has given a level, draws a colored fill over
 * it that rises with the level, with the percentage in white text. Both setters invalidate, so a
 * new level or status is redrawn at once.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A switch icon. Once a battery level is set it also draws the level as a fill over its
 * background, green while charging, with the percentage.
 */
public class BatteryView extends ImageView {

	/**
	 * Stays at -1 until setLevel is called; while it is negative, onDraw shows only the plain
	 * icon.
	 */
	private int level = -1;
	private int status = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BatteryView(Context context) {
		super(context);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLevel(int level) {
		this.level = level;
		invalidate();
	}

	public void setStatus(int status) {
		this.status = status;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (level < 0) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL;
		// One color for charging or full, a second at 15 percent or below, and a third otherwise.
		paint.setColor(charging ? 0xFF52B788 : level <= 15 ? 0xFFE63946 : 0xFFF4A259);
		// The fill spans w/6 to 5w/6 and rises from 5h/6 by up to 2h/3. Example: with h = 120 and
		// level 50, the top is 120 − 40 − 20 = 60 and the bottom is 100. The fill is capped at 100
		// percent, but the text shows the raw level.
		canvas.drawRect(w / 6f, h - (h * 2 / 3f) * Math.min(level, 100) / 100f - h / 6f,
				w * 5 / 6f, h * 5 / 6f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(h / 4f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(level + "%", w / 2f, h / 2f + h / 8f, paint);
	}
}
