/*
 * Draws a single line of text, taken from a string resource, that APPsDetailContainer shows when
 * the app list is empty. The text is placed from the laid-out size and drawn at a fixed 14 dp size
 * and a fixed colour.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

public class EmptyAPPsView extends View {
	private Paint textPaint;
	private float textSize = DisplayUtil.dpToPxFloor(14.0F);
	private int offsetX;
	private int offsetY;
	private String text;

	public EmptyAPPsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	public EmptyAPPsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public EmptyAPPsView(Context context) {
		super(context);
		initPaint();
	}
	
	private void initPaint() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		text = getResources().getString(R.string.app_no_choice_apps);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The text starts at one sixteenth of the width, with its baseline at 56.5% of the height.
		// A 320x100 view draws from x 20 at baseline y 56.
		offsetX = (right - left) >> 4;
		offsetY = (int) ((bottom - top) * 0.565f);
		
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float oldSize = textPaint.getTextSize();
		int oldColor = textPaint.getColor();
		
		// The size and colour are set only for this draw and restored after it, so the paint keeps
		// its earlier state between draws.
		if (oldSize != textSize) {
			textPaint.setTextSize(textSize);
		}
		if (oldColor != 0xff343434) {
			textPaint.setColor(0xff343434);
		}
		
		canvas.save();
		canvas.translate(offsetX, offsetY);
		
		canvas.drawText(text, 0, 0, textPaint);
		canvas.restore();
		
		if (oldColor != 0xff343434) {
			textPaint.setColor(oldColor);
		}
		if (oldSize != textSize) {
			textPaint.setTextSize(oldSize);
		}
	}
}
