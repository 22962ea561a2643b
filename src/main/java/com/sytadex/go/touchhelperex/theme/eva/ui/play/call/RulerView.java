/*
 * Draws its letters in equal horizontal bands down its height and maps a touch's y to the band
 * under it. On down and move, it passes the band's index, letter and touch point to the
 * SelectionListener and redraws. setSelectedLetter sets the highlighted letter, which shows only
 * at the next draw.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.constants.SortLetters;

/**
 * The picker's vertical letter index. A touch or drag on a letter reports it to the selection
 * listener, and the selected letter is highlighted.
 */
public class RulerView extends View {

	public static final String[] DEFAULT_LETTERS = SortLetters.LETTERS;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] letters = DEFAULT_LETTERS;
	private SelectionListener listener;
	private String selectedLetter;

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setLetters(String[] letters) {
		this.letters = letters;
	}

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	public void setSelectedLetter(String letter) {
		selectedLetter = letter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Example: 27 letters in 540 px and y=100 give 100*27/540 = 5, which is the letter E.
			// The clamp keeps drags above or below the view on the first or last letter.
			int index = (int) (event.getY() * letters.length / getHeight());
			index = Math.max(0, Math.min(letters.length - 1, index));
			if (listener != null) {
				listener.onSelect(index, letters[index], (int) event.getX(), (int) event.getY());
			}
			invalidate();
		}
		// Returns true for every action so the view keeps receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) letters.length;
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(letters[i].equals(selectedLetter) ? 0xFFF2C14E : 0xFFB0BEC5);
			// The baseline sits at 0.8 of each band, matching the 0.8 text size, so letter i stays
			// inside band i.
			canvas.drawText(letters[i], getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}
}
