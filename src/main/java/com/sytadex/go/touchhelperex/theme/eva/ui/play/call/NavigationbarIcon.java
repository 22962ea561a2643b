/*
 * A view that draws a filled translucent circle with the current letter centred on it.
 * updateLetter stores the letter and redraws. The view starts invisible, so the code that owns it
 * must make it visible.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bubble that shows the letter being chosen on the picker's ruler.
 */
public class NavigationbarIcon extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String letter = "";

	public NavigationbarIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		setVisibility(INVISIBLE);
	}

	public void updateLetter(int pos, String letter, int x, int y) {
		this.letter = letter;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		paint.setColor(0xCC2E4057);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(radius);
		// The text size equals the radius, and the baseline sits radius/3 below the centre so the
		// letter looks vertically centred: in a 90 px square, radius 45 puts the baseline 15 px
		// under the middle.
		canvas.drawText(letter, getWidth() / 2f, getHeight() / 2f + radius / 3, paint);
	}
}
