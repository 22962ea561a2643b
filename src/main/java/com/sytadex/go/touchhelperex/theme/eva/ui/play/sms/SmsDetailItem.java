/*
 * Draws one message row: the contact name is painted straight onto the canvas in bold near the top
 * left, and the body goes into a two-line child TextView placed lower down. setSmsEntry stores the
 * entry and runs updateContent, which formats the date, sets the body text and shortens the
 * contact name to fit the width left after padding, date and subtext. onLayout then positions the
 * body view, and dispatchDraw paints the name on top of the children. A null entry switches the
 * row to a single placeholder string near mid-height, and clicking the row opens the message
 * editor for the entry's address.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.DateUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.TextUtil;

import java.util.Calendar;

/**
 * 短信详情列表项
 *
 */
public class SmsDetailItem extends ViewGroup implements View.OnClickListener {
	 /** 左右间隔 */
    private int horizontalPadding  = DisplayUtil.dpToPx(10);
    /** 右边空白 */
    private int rightPadding = DisplayUtil.dpToPx(16);
    
    
    private Paint contentPaint;
    private Paint titlePaint;
    /**
     * Both paints use this colour, and init gives it to the TextView as well.
     */
    private int textColor = 0xFF41FFFD;
    private float textSize = DisplayUtil.dpToPxFloor(11);
    /**
     * This estimate holds until the first onLayout replaces it with the real bounds; updateContent
     * uses whatever value is current, so an entry set before layout is shortened against this
     * estimate.
     */
    private int itemWidth = DisplayUtil.screenWidth - DisplayUtil.itemWidth;
    private int itemHeight = DisplayUtil.itemHeight;
    
    private SmsEntry  smsEntry;
    
    private String subText = " "; // 后面的文本

    /**
     * The measured width is used only by updateContent, so setSubText must run before setSmsEntry
     * for the contact-name shortening to leave room for the subtext.
     */
    private int subTextWidth; // subText 文本长度
    private int titleHeight;

    private TextView contentView;
    private String emptyText; // 当没有短息时显示的文本
    
    private String contactName = " ";
    private String dateText = " "; // 日期
	private String bodyText = " ";
    private int dateWidth; // 日期的宽度
    
    public SmsDetailItem(Context context) {
        super(context);
        init(context);
    }
    
	public SmsDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmsDetailItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * Joins the formatted date and the subtext with two spaces, giving for example "09:15  abc";
     * before any entry is set, the date part is a single space.
     */
    public String getSummary() {
        StringBuilder summary = new StringBuilder(String.valueOf(dateText));
        summary.append("  ").append(subText);
        return summary.toString();
    }
    
    /** 构造函数中调用 初始化一些固定的配置项*/
    private void init(Context context) {
    	contentPaint = new Paint();
        contentPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        contentPaint.setTextSize(textSize);
        contentPaint.setColor(textColor);
        
        titlePaint = new Paint();
        titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(textSize);
        titlePaint.setColor(textColor);
        titlePaint.setFakeBoldText(true);
        
        // The row starts with an empty entry rather than null, so the placeholder branch of
        // dispatchDraw is reached only through setSmsEntry(null).
        smsEntry = new SmsEntry();
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sms_text_size));
        contentView.setTextColor(textColor);
        contentView.setLines(2);
        
        // 根据textSize重新调整spacing
        float lineSpacingMultiplier = 1f;
        float lineSpacingExtra = -1f;
        // The metrics come from contentPaint at textSize, not from the TextView's own dimension. A
        // natural line height of 35 for textSize 30 gives a multiplier of 30/35*1.5 ≈ 1.29 with
        // extra -1; a line height of 28 gives extra (30-28)*1.5 = 3 with multiplier 1.
        Paint.FontMetrics fm = contentPaint.getFontMetrics();
        float origionalHeight = (float) Math.ceil(fm.descent - fm.ascent);
        if (origionalHeight > textSize) {
            lineSpacingMultiplier = textSize / origionalHeight * 1.5f;
        } else {
            lineSpacingExtra = (textSize - origionalHeight) * 1.5f;
        }
        
        contentPaint.setTextSize(textSize);
        // 设置行间距
        contentView.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        //用三个点替换省略内容
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        // The body TextView is the only child, so onLayout positions just this view.
        addView(contentView);
        this.setOnClickListener(this);
    }
    /** 测量*/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the row always takes the screen width minus
        // DisplayUtil.itemWidth, at a fixed height.
        int width = DisplayUtil.screenWidth - DisplayUtil.itemWidth;
        int height = DisplayUtil.itemHeight;
        
        setMeasuredDimension(width, height);
    }
    /** 调整子view的大小 */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        
        if (itemWidth != width || itemHeight != height) {
            itemWidth = width;
            itemHeight = height;
        }

        if (smsEntry != null) {
            Paint.FontMetrics fm = contentView.getPaint().getFontMetrics();
            int height2 = (int) Math.ceil(fm.descent - fm.ascent);
            // space is one sixteenth of the width, the same left inset used for the name and the
            // placeholder text.
            int space = itemWidth >> 4;
            // A body wider than one line of the inset width uses two lines and is centred
            // vertically; a shorter body sits lower, at three fifths of the height. With
            // itemHeight 100 and a line height of 20, the top is 50-10 = 40 for long text and
            // 100/5*3-10 = 50 for short text.
            int top = contentView.getPaint().measureText(bodyText) > itemWidth - space * 2 ?
                    itemHeight / 2 - (height2 >> 1) : itemHeight / 5 * 3 - (height2 >> 1);
            contentView.layout(space, top, itemWidth - rightPadding, itemHeight);
        }
    }
    /** 设置子标题 */
    public void setSubText(String text) {
        if (subText == null || (subText != null && !subText.equals(text))) {
            subTextWidth = (int) contentPaint.measureText(text);
            subText = text;
            invalidate();
        }
    }
    /** 绘制文字 */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the name or placeholder text is painted on top of the
        // body view.
        super.dispatchDraw(canvas);
        if (smsEntry == null) {
            int x = itemWidth >> 4;
            // The baseline sits a little below mid-height: with itemHeight 100 it is 50 + (int)6.5
            // = 56.
            int y = (itemHeight >> 1) + (int) (itemHeight * 0.13f / 2);
            canvas.drawText(emptyText, x, y, contentPaint);
        } else {
            drawContent(canvas);
        }
    }
    
    @Override
	public void onClick(View v) {
		if (smsEntry  != null) {
            String address = smsEntry.getAddress();
            // A missing or empty address launches nothing.
            if (address != null && !"".equals(address)) {
                SmsEditLauncher.getInstance().launch(getContext(), address);
            }
        }
	}
    
    private void updateContent() {
        if (smsEntry == null) {
            emptyText = getContext().getResources().getString(R.string.no_sms);
            // The placeholder uses a larger 14dp size on the same paint.
            contentPaint.setTextSize(DisplayUtil.dpToPx(14));
        } else {
            dateText = formatDate(smsEntry.getDate());
            if (dateText == null) {
                dateText = " ";
            }
            dateWidth = (int) contentPaint.measureText(dateText);
            
            bodyText = smsEntry.getBody();
            if (bodyText == null) {
                bodyText = " ";
            }
            contentView.setText(bodyText);
            
            contactName = smsEntry.getContactName();
            if (contactName == null) {
                contactName = " ";
            }

            // The space left for the name is the width minus the right padding, both horizontal
            // paddings, the date and subtext widths and the one-sixteenth left inset;
            // TextUtil.ellipsize cuts the name to that width using titlePaint.
            int availableWidth = itemWidth - rightPadding - horizontalPadding * 2
                    - dateWidth - subTextWidth - (itemWidth >> 4);
            contactName = TextUtil.ellipsize(contactName, availableWidth, titlePaint);

            Paint.FontMetrics fm = titlePaint.getFontMetrics();
            // titleHeight sets the name's baseline in drawContent.
            titleHeight = (int) Math.ceil(fm.descent - fm.ascent);
        }
    }
	/**
     *  设置要显示的短信
     */
	public void setSmsEntry(SmsEntry call) {
		smsEntry = call;
		updateContent();
	}
	
	/**
	 * Compares both the year and the day of the year of now and of the message. The time alone is
	 * shown only when both match; otherwise month-day plus time is shown, so a message from the
	 * same day last year still shows its date.
	 */
	private String formatDate(long datetime) {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int doy = today.get(Calendar.DAY_OF_YEAR);
        
        today.setTimeInMillis(datetime);
        year = today.get(Calendar.YEAR) - year;
        doy = today.get(Calendar.DAY_OF_YEAR) - doy;
        String format;
        // 当天的短信只显示时间
        if (doy == 0 && year == 0) {
            format = "HH:mm";
        } else {
            format = "MM-dd,HH:mm";
        }
        return DateUtil.formatDate(datetime, format);
    }
	/**
	 * 绘制文字
	 * @param canvas
	 */
	private void drawContent(Canvas canvas) {
            // The baseline is a third of the way down, raised by a fifth of the title height:
            // itemHeight 100 and titleHeight 15 give 33 - 3 = 30. The x position matches the
            // body's left inset.
            int textY = itemHeight / 3 - titleHeight / 5;
            int textX = itemWidth >> 4;
            canvas.drawText(contactName, textX, textY, titlePaint);
	}
}
