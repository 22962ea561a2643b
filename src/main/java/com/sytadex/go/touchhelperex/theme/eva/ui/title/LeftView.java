/*
 * Paints the left half of the top panel: a date line, the time as five bitmap slots, an AM/PM
 * badge in 12-hour mode and the next alarm with its icon. refreshTime() computes all displayed
 * state from the system clock and settings, and onDraw() only paints that state in unscaled
 * coordinates under a widthScale canvas scale. A TimeChangeReceiver, registered during layout,
 * listens for minute ticks, time changes and timezone changes. A touch on the clock area launches
 * the main activity, and release() unregisters the receiver and drops the bitmaps.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.title;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.DateUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 该类主要是用于画出顶部面板左侧的时间和日期
 * 
 * 
 */
public class LeftView extends View {

    private Point textPoint = new Point(); // 时间文字起点坐标，即星期几开始那一点
    /**
     * Top-left of the first digit slot; y centres the digit bitmaps vertically.
     */
    private Point digitPoint = new Point(); // 数字起点
    private int cursorX; // 画数字
    private Point alarmPoint = new Point();
    private Point alarmTextPoint = new Point();
    private String alarmText = "00:00 am";
    /**
     * Indices into digitBitmaps; slot 2 is always 10, the colon. 09:45 becomes {0, 9, 10, 4, 5}.
     */
    private int[] digits = new int[5];
    /**
     * twelveHour is true when the system uses 12-hour time and decides whether a badge is drawn.
     * isAm picks the AM or PM badge.
     */
    private boolean twelveHour;
    private boolean isAm;
    private Bitmap amBitmap;
    private Bitmap pmBitmap;
    /**
     * Eleven images: 0 to 9 by value, then the colon at index 10.
     */
    private Bitmap[] digitBitmaps;
    private Bitmap alarmBitmap;
    private String dateText;
    private Paint paint;
    private BroadcastReceiver timeReceiver;
    private int textSize;
    /**
     * Top of the AM/PM badge, set so its bottom lines up with the digits' bottom.
     */
    private int amY;
    /**
     * Right edge of the touch area, four digit widths measured from the view's left.
     */
    private int hitWidth;
    Time time;
    private Context context = null;
    public Resources resources;

    public LeftView(Context context, int width, int height) {
        super(context);
        this.context = context;
        resources = context.getResources();
        // Bitmaps must load before initLayout, which reads their sizes.
        loadBitmaps();
        initLayout(width, height);
    }

    private void loadBitmaps() {
        amBitmap = loadBitmap(R.drawable.time_am);
        pmBitmap = loadBitmap(R.drawable.time_pm);
        digitBitmaps = new Bitmap[11];
        digitBitmaps[0] = loadBitmap(R.drawable.time_0);
        digitBitmaps[1] = loadBitmap(R.drawable.time_1);
        digitBitmaps[2] = loadBitmap(R.drawable.time_2);
        digitBitmaps[3] = loadBitmap(R.drawable.time_3);
        digitBitmaps[4] = loadBitmap(R.drawable.time_4);
        digitBitmaps[5] = loadBitmap(R.drawable.time_5);
        digitBitmaps[6] = loadBitmap(R.drawable.time_6);
        digitBitmaps[7] = loadBitmap(R.drawable.time_7);
        digitBitmaps[8] = loadBitmap(R.drawable.time_8);
        digitBitmaps[9] = loadBitmap(R.drawable.time_9);
        digitBitmaps[10] = loadBitmap(R.drawable.time_colon);
        alarmBitmap = loadBitmap(R.drawable.alarm);
    }

    private void initLayout(int width, int height) {
        paint = new Paint();
        paint.setColor(0xFF5ADEE9);
        paint.setAntiAlias(true);
        textSize = DisplayUtil.scaleByWidthRatio(14);
        textPoint.x = DisplayUtil.dpToPx(24.0F);
        textPoint.y = DisplayUtil.dpToPx(20.0F);
        digitPoint.x = DisplayUtil.dpToPx(30.0F);
        // Subtraction binds tighter than the shift, so this is (height - digitHeight) / 2: height
        // 100 and digit height 40 give 30.
        digitPoint.y = height - digitBitmaps[0].getHeight() >> 1;
        amY = digitPoint.y + digitBitmaps[0].getHeight() - amBitmap.getHeight();
        alarmPoint.x = DisplayUtil.dpToPx(24.0F);
        alarmPoint.y = height - alarmBitmap.getHeight()
                - DisplayUtil.dpToPx(7.0F);
        alarmTextPoint.x = alarmPoint.x + alarmBitmap.getWidth()
                + DisplayUtil.dpToPx(3.0F);
        // Text baseline: height minus a third of the text size minus 7 dp, matching the 7 dp inset
        // of the icon above.
        alarmTextPoint.y = height - textSize / 3 - DisplayUtil.dpToPx(7.0F);
        hitWidth = digitBitmaps[0].getWidth() * 4;
        // registerTimeReceiver creates time, which refreshTime needs; without it refreshTime
        // changes nothing, so this order is required.
        registerTimeReceiver();
        refreshTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        final float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only the x range is checked: between the date's start and four digit widths, in
                // raw touch coordinates.
                if (x > textPoint.x && x < hitWidth) {
                    ActivityLauncher.launchMainActivity(context);
                    result = true;
                }
                break;
            default:
                break;
        }
        // False outside that range leaves the touch unclaimed for other views.
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(DisplayUtil.widthScale, DisplayUtil.widthScale);
        paint.setTextSize(textSize);
        if (dateText != null) {
            canvas.drawText(dateText, textPoint.x, textPoint.y, paint);
        }
        cursorX = digitPoint.x;
        // Each slot advances the cursor by a digit width, except the colon slot which advances by
        // the colon width; with digit width w and colon width c the badge starts after
        // digitPoint.x + 4w + c.
        for (int i = 0; i < digits.length; i++) {
            canvas.drawBitmap(digitBitmaps[digits[i]], cursorX, digitPoint.y,
                    paint);
            if (i == 2) {
                cursorX += digitBitmaps[10].getWidth();
            } else {
                cursorX += digitBitmaps[0].getWidth();
            }
        }
        if (twelveHour) {
            if (isAm) {
                // The badge is placed a small gap after the last digit and bottom-aligned through
                // amY.
                canvas.drawBitmap(amBitmap,
                        cursorX + DisplayUtil.pxToDp(10.0F), amY, paint);
            } else {
                canvas.drawBitmap(pmBitmap,
                        cursorX + DisplayUtil.pxToDp(10.0F), amY, paint);
            }
        }
        if (alarmText == null) {
            // A null alarm text, meaning no next alarm, falls back to the alarm clock label; the
            // field keeps that label until the next refreshAlarmText().
            alarmText = getResources().getString(R.string.alarm_clock);
        }
        canvas.drawBitmap(alarmBitmap, alarmPoint.x, alarmPoint.y, paint);
        canvas.drawText(alarmText, alarmTextPoint.x, alarmTextPoint.y, paint);
        canvas.restore();
        super.onDraw(canvas);
    }

    private void registerTimeReceiver() {
        // Guards keep repeated calls from registering a second receiver or replacing the Time
        // object.
        if (timeReceiver == null) {
            timeReceiver = new TimeChangeReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.addAction("android.intent.action.TIME_SET");
            intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
            getContext().registerReceiver(timeReceiver, intentFilter);
        }
        if (time == null) {
            time = new Time();
        }
    }

    private void unregisterTimeReceiver() {
        // Nulling the receiver lets a later register call create a fresh one and makes a second
        // release harmless.
        if (timeReceiver != null) {
            getContext().unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }

    private void setDigits(int hour, int minute) {
        // Negative values are clamped to 0 so each slot stays a valid bitmap index.
        if (hour < 0) {
            hour = 0;
        }
        if (minute < 0) {
            minute = 0;
        }
        if (digits != null) {
            digits[0] = hour / 10;
            digits[1] = hour % 10;
            digits[2] = 10;
            digits[3] = minute / 10;
            digits[4] = minute % 10;
        }
    }

    final void refreshTime() {

        long lSysTime = System.currentTimeMillis();
        ContentResolver contentResolver = getContext().getContentResolver();
        String strDateFormat = Settings.System.getString(contentResolver, Settings.System.DATE_FORMAT);
        // A missing date format uses a default with the weekday; one without a weekday gets it
        // prefixed, e.g. "MM-dd-yyyy" becomes "E , MM-dd-yyyy".
        if (strDateFormat == null || "".equals(strDateFormat)) {
            strDateFormat = "E , yyyy-MM-dd";
        } else if (strDateFormat.indexOf("E") == -1) {
            strDateFormat = "E , " + strDateFormat;
        }
        String strDateTime = DateUtil.formatDate(lSysTime, strDateFormat);
        // If DateUtil gives back nothing for the chosen format, the default format is used
        // instead.
        if (strDateTime == null || "".equals(strDateTime)) {
            strDateTime = DateUtil.formatDate(lSysTime, "E , yyyy-MM-dd");
        }
        // After release() time is null and the whole refresh, date text included, is skipped.
        if (time != null) {
            time.setToNow();
            int hour = time.hour;
            int minute = time.minute;
            String result = Settings.System.getString(contentResolver,
                    Settings.System.TIME_12_24);
            // In 12-hour mode, hours above 12 are reduced and midnight's hour is 12; e.g. 15:30
            // shows as 03:30 and 00:30 as 12:30.
            if ("12".equals(result)) {
                twelveHour = true;
                if (hour > 12) {
                    hour -= 12;
                } else if (hour == 0) {
                    hour = 12;
                }
            } else {
                twelveHour = false;
            }
            setDigits(hour, minute);
            // AM/PM comes from a separate Calendar read, not from time.hour; in 12-hour mode hour
            // 12 itself is kept, so noon shows 12:xx with the PM badge.
            isAm = (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM);
            // Nothing here calls invalidate(); the new values show on the next draw.
            dateText = strDateTime;
            // 刷新闹钟文字
            refreshAlarmText();
        }
    }

    public void refreshAlarmText() {
        String text = getNextAlarmText();
        // An empty or missing result is stored as null, which onDraw turns into the default label.
        if (text != null && !"".equals(text)) {
            alarmText = text;
        } else {
            alarmText = null;
        }
    }

    private String getNextAlarmText() {
        String alarmText = null;
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            alarmText = Settings.System.getString(cr,
                    Settings.System.NEXT_ALARM_FORMATTED);
        }
        if (alarmText != null && !"".equals(alarmText)) {
            // A purely numeric value is read as milliseconds and formatted as weekday plus 24-hour
            // time.
            if (isNumeric(alarmText)) {
                long dateTime = Long.parseLong(alarmText);
                String dateFormat = "EE HH:mm";
                alarmText = DateUtil.formatDate(dateTime, dateFormat);
            }
        } else {
            alarmText = null;
        }
        return alarmText;
    }

    private boolean isNumeric(String str) {
        // matches() needs the whole string to be digits; the empty string would also match, but
        // callers exclude it first.
        Pattern pattern = Pattern.compile("^[\\d]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Drops references so the bitmaps can be collected; digits is left alone, and with time null
     * refreshTime does nothing afterwards.
     */
    public void release() {
        unregisterTimeReceiver();
        if (digitBitmaps != null) {
            int length = digitBitmaps.length;
            for (int i = 0; i < length; i++) {
                digitBitmaps[i] = null;
            }
            digitBitmaps = null;
        }
        digitBitmaps = null;
        amBitmap = null;
        pmBitmap = null;
        alarmBitmap = null;
        time = null;
        resources = null;
        paint = null;
    }

    /**
     * Returns the drawable's bitmap, or null when resources are released or the drawable is not a
     * BitmapDrawable.
     */
    public Bitmap loadBitmap(int backgroundRes) {
        Bitmap bitmap = null;
        if (resources == null) {
            return null;
        }
        Drawable backDrawable = resources.getDrawable(backgroundRes);
        if (backDrawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) backDrawable).getBitmap();
        }
        return bitmap;
    }

}
