/*
 * Draws the current day of the month as bold text over whatever BaseIcon draws, centred across the
 * icon. A CalendarIconReceiver built around this icon is registered for the date-changed broadcast
 * when the view is created. onStop unregisters and drops the receiver; onShow registers a new one
 * with the saved filter and refreshes the day. updateDayText reads the day from the current
 * Calendar and invalidates the view so it redraws.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.BaseIcon;

import java.util.Calendar;

public class CalendarIcon extends BaseIcon implements EvaViewListener {


	/**
	 * Non-null exactly while a receiver is registered; onShow and onStop test it for that.
	 */
	private CalendarIconReceiver dateReceiver;
    private IntentFilter dateFilter;
    private String dayText;
    private int textColor = 0xFFFFFFFF;
    private int textSize;
	public CalendarIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerDateReceiver();
	}
	
	public CalendarIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		registerDateReceiver();
	}
	
	/**
	 * textSize is set here too, so both constructors get it.
	 */
	private void registerDateReceiver() {
		dateReceiver = new CalendarIconReceiver(this);
		dateFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
		getContext().registerReceiver(dateReceiver, dateFilter);
		textSize = DisplayUtil.dpToPxFloor(13);
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first pass only computes the text and invalidates; the number appears on the next
        // draw.
        if (dayText == null) {            
            updateDayText();
        } else {
            // The shared paint's size, color and bold flag are changed for this text and restored
            // afterwards.
            float oldSize = paint.getTextSize();
            int oldColor = paint.getColor();
            if (oldColor != textColor) {
                paint.setColor(textColor);
            }
            boolean fakeBold = paint.isFakeBoldText();
            if (!fakeBold) {
                paint.setFakeBoldText(true);
            }
            paint.setTextSize(textSize);
            float resolveXoffset = paint.measureText(dayText);
            // The text is centred horizontally: width 100 and text 20 wide gives x = 40. The
            // baseline sits at 60% of the height.
            float resolveXpos = (width - resolveXoffset) / 2f;
            float resolveYpos = ( float)( height * 0.6 );
            canvas.drawText(dayText, resolveXpos, resolveYpos, paint);
            paint.setTextSize(oldSize);
            if (oldColor != textColor) {
                paint.setColor(oldColor);
            }
            if (!fakeBold) {
                paint.setFakeBoldText(fakeBold);
            }
        }

    }
    
    void updateDayText() {
        dayText = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        invalidate();
    }
    @Override
    public void onShow() {
        // After onStop the receiver is null, so a new one is registered. Otherwise the existing
        // receiver is kept and no second registration is made.
        if (dateReceiver == null) {
            dateReceiver = new CalendarIconReceiver(this);
            getContext().registerReceiver(dateReceiver, dateFilter);
        }
        updateDayText();
    }

    @Override
    public void onResume() {
        
    }

    @Override
    public void onPause() {
        
    }

    @Override
    public void onStop() {
        if (dateReceiver != null) {
            getContext().unregisterReceiver(dateReceiver);
            dateReceiver = null;
        }
    }

	@Override
	public void onResult(int command, int result, Intent data) {
	}
}
