/*
 * Draws one calendar event as text on a canvas: the title, a time range and the location, or a
 * fixed no-event message. setEvent stores the event and calls updateText, which turns it into the
 * strings the draw helpers use; a single space stands for a missing location. onDraw chooses
 * between the event lines and the empty message with the same test that updateText uses. Each draw
 * helper sets the shared Paint's size and color for its text, draws at a position worked out from
 * the view's width and height, and then puts the old values back. A tap opens the event through
 * CalendarEventOpener.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.DateUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

public class CalendarDetailItem extends View implements View.OnClickListener {
    private Paint paint;
    /**
     * view width
     */
    private int width;
    /**
     * view height 
     */
    private int height;
    /**
     * The event being shown. When it is null or its rowId is -100, the empty message is drawn
     * instead.
     */
    private CalendarEvent event;
    /**
     * Kept only so the container can read it back when this page is selected; drawing does not use
     * it.
     */
    private String eventId;
    /**
     * default title
     */
    private String defaultTitle;
    private String title;
    private String emptyText;
    private String timeText;
    private String description;
    private float titleTextSize;
    private float timeTextSize;
    private float descTextSize;
    private float emptyTextSize;
    private float subTitleTextSize;
    private float textPadding;
    
    public CalendarDetailItem(Context context) {
        super(context);
        // Sizes are fixed dp values converted to pixels once. All three constructors set the same
        // values.
        titleTextSize = DisplayUtil.dpToPxFloor(14);
        timeTextSize = DisplayUtil.dpToPxFloor(12);
        descTextSize = DisplayUtil.dpToPxFloor(10);
        emptyTextSize = DisplayUtil.dpToPxFloor(14);
        subTitleTextSize = DisplayUtil.dpToPxFloor(12);
        textPadding = DisplayUtil.dpToPx(16);
        initPaint();
    }
    public CalendarDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextSize = DisplayUtil.dpToPxFloor(14);
        timeTextSize = DisplayUtil.dpToPxFloor(12);
        descTextSize = DisplayUtil.dpToPxFloor(10);
        emptyTextSize = DisplayUtil.dpToPxFloor(14);
        subTitleTextSize = DisplayUtil.dpToPxFloor(12);
        textPadding = DisplayUtil.dpToPx(16);
        initPaint();
    }
    public CalendarDetailItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleTextSize = DisplayUtil.dpToPxFloor(14);
        timeTextSize = DisplayUtil.dpToPxFloor(12);
        descTextSize = DisplayUtil.dpToPxFloor(10);
        emptyTextSize = DisplayUtil.dpToPxFloor(14);
        subTitleTextSize = DisplayUtil.dpToPxFloor(12);
        textPadding = DisplayUtil.dpToPx(16);
        initPaint();
    }
    
    public String getEventId() {
        return eventId;
    }
    private void initPaint() {
        // defaultTitle is read before updateText runs because updateText falls back to it. With no
        // event set yet, updateText fills only emptyText.
        defaultTitle = getResources().getString(R.string.calendar_deafult_title);
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        updateText();
        setOnClickListener(this);
    };
    public void setEventId(String id) {
        // A redraw happens only when the id differs from the stored one, or when no id is stored
        // yet.
        if (eventId == null || (eventId != null && !eventId.equals(id))) {
            eventId = id;
            invalidate();
        }
    }
    public void setEvent(CalendarEvent calevent) {
        event = calevent;
        updateText();
        invalidate();
    }

    private void updateText() {
        if (event != null && event.rowId != -100L) {
            
            title = event.title;
            // A null or empty title is replaced by the default title from resources.
            if (title == null || title.equals("")) {
                title = defaultTitle;
            }
            // The begin time is formatted with month, day, hour and minute, and the end time with
            // hour and minute only. The two are joined by a tilde.
            timeText = new StringBuilder(String.valueOf(DateUtil.formatDate(event.begin, "MM-dd HH:mm"))).append("~")
                    .append(DateUtil.formatDate(event.end, "HH:mm")).toString();
            if (timeText == null) {
                timeText = " ";
            }
            description = event.eventLocation;
            // A null location becomes the single-space marker. drawTime, drawTitle and
            // drawDescription compare against this marker to pick the layout.
            if (description == null) {
                description = " ";
            }
        } else {
            // Only the empty message is set here. Title, time and location keep their old values,
            // but onDraw does not use them in this case.
            emptyText = getContext().getResources().getString(R.string.calendar_no_upcoming_event);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int wth = r - l;
        int ht = b - t;
        // Every position is derived from width and height at draw time, so a size change needs a
        // redraw.
        if (width != wth || height != ht) {
            width = wth;
            height = ht;
            invalidate();
        }
        super.onLayout(changed, l, t, r, b);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (event != null && event.rowId != -100L) {
            drawTitle(canvas);
            drawTime(canvas);
            drawDescription(canvas);
        } else {
            drawEmptyText(canvas);
        }
        super.onDraw(canvas);
    }
    
    private void drawTime(Canvas canvas) {
        float textSize = paint.getTextSize();
        if (textSize != timeTextSize) {
            paint.setTextSize(timeTextSize);
        }
        // x is a sixteenth of the width, for example 40 in a 640-wide view; all four draw helpers
        // use it.
        int posx = (width >> 4);
        int posy = 0;
        // With no location, the time sits at three quarters of the height: 112 for height 150.
        // With a location it sits just below the middle: 75 + 19 = 94.
        if (description == " ") {
            posy = (int) (height * 0.75f);
        } else {
            posy = (height >> 1) + (int) (height * 0.13f);
        }
        canvas.save();
        int textColor = paint.getColor();
        // The color is switched only if the shared paint is not already in the fixed text color,
        // and it is switched back afterwards, so the next helper sees the paint unchanged.
        if (textColor != -12451843) {
            paint.setColor(-12451843);
        }
        canvas.drawText(timeText, posx, posy, paint);
        if (textColor != -12451843) {
            paint.setColor(textColor);
        }
        if(textSize != timeTextSize) {
            paint.setTextSize(textSize);
        }
        canvas.restore();
    }
    private void drawDescription(Canvas canvas) {

        // Nothing is drawn when the location is the space marker.
        if (description != " ") {            
            float textSize = paint.getTextSize();
            if (textSize != descTextSize) {
                paint.setTextSize(descTextSize);
            }
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            int posx = (width >> 4);
            // The baseline starts at two thirds of the height, with the integer division done
            // first. It then drops by half the line height plus 13% of the height. For height 150
            // and line height 14 this gives 100 + 7 + 19 = 126.
            int posy = (height / 3) * 2;
            posy += ((int) (fontMetrics.bottom - fontMetrics.top) >> 1) + (int) (height * 0.13f);
            canvas.save();
            int textColor = paint.getColor();
            if (textColor != -12451843) {
                paint.setColor(-12451843);
            }
            canvas.drawText(description, posx, posy, paint);
            if (textColor != -12451843) {
                paint.setColor(textColor);
            }
            if (textSize != descTextSize) {
                paint.setTextSize(textSize);
            }
            canvas.restore();
        }
    
    }
    private void drawTitle(Canvas canvas) {
        float textSize = paint.getTextSize();
        if (textSize != titleTextSize) {
            paint.setTextSize(titleTextSize);
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        
        // posy caculate
        int posx = (width >> 4);
        int posy = 0;
        // With no location, the title sits a little below the top third: 50 + 13 = 63 at height
        // 150. With a location it is raised by half its line height and lowered by 13% of the
        // height, so line height 20 gives 50 - 10 + 19 = 59.
        if (description == " ") {
            posy = (height / 3) + (int) (height * 0.09f);
        } else {
            posy = height / 3 - ((int) (fontMetrics.bottom - fontMetrics.top) >> 1) + (int) (height * 0.13f);
        }
        int textColor = paint.getColor();
        if (textColor != -12451843) {
            paint.setColor(-12451843);
        }
        canvas.save();
        // Translating the canvas and drawing at the origin puts the text at (posx, posy). The
        // surrounding save and restore undo the translation.
        canvas.translate(posx, posy );
        canvas.drawText(title, 0, 0, paint);        
        canvas.restore();
        if (textColor != -12451843) {
            paint.setColor(textColor);
        }
        if (textSize != titleTextSize) {
            paint.setTextSize(textSize);
        }
    }
    
    private void drawEmptyText(Canvas canvas) {
        float textSize = paint.getTextSize();
        if(textSize != emptyTextSize) {
            paint.setTextSize(emptyTextSize);
        }
        
        //pos caculate
        int posx = (width >> 4);
        // The baseline is the middle plus 6.5% of the height: 75 + 9 = 84 at height 150.
        int posy = (height >> 1) + (int) (height * 0.13f / 2);
        int textColor = paint.getColor();
        if (textColor != -12451843) {
            paint.setColor(-12451843);
        }
        canvas.save();
        canvas.translate(posx, posy);
        canvas.drawText(emptyText, 0, 0, paint);
        canvas.restore();
        if (textColor != -12451843) {
            paint.setColor(textColor);
        }
        if (textSize != emptyTextSize) {
            paint.setTextSize(textSize);
        }
    }
    @Override
    public void onClick(View v) {
    	Log.v("Yugi", " item onClick ");
        // Only a real event is opened; tapping the empty message does nothing.
        if (event != null && event.rowId != -100L) {
        	CalendarEventOpener.getInstance().open(getContext(), event.eventId, event.begin, event.end);
        }
    }
     
}
