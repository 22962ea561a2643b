/*
 * Calendar panel view that builds a background image, a "(n/m)" title, an add button and a
 * CalendarDetailContainer in code, then places them by hand in onLayout. The detail container
 * reports the selected page's label through onSmsClick, which updates the title. onShow, onResume,
 * onPause and onStop are forwarded to each child implementing EvaViewListener, and onStop then
 * drops the child references.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.BaseElements;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.sms.SmsClickListener;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

public class DateContainer extends BaseElements implements View.OnClickListener,
        EvaViewListener, SmsClickListener{

    /**
     * Not assigned in this class, so it is 0 in onLayout and the detail area gets no extra icon
     * inset.
     */
    private int iconWidth ;

    private int addBtnWidth, addBtnHeight;

    private int titleTextSize;

    private int detailHeight;

    private Button addButton;

    private TextView titleView;

    private CalendarDetailContainer detailContainer;

    /**
     * Every constructor calls initViews, so the child views exist before inflation finishes.
     */
    public DateContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public DateContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DateContainer(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Children are drawn in the order they are added, so the background image goes first and sits
     * beneath the title, button and details.
     */
    private void initViews(){
        this.loadDimens();
        image = new ImageView(this.getContext());
        image.setBackgroundResource(R.drawable.date_bg);
        addView(image);

        // title
        titleView = new TextView(this.getContext());
        // Opaque ARGB colour. "(0/0)" matches the label CalendarDetailRefresher uses when there
        // are no events.
        titleView.setTextColor(0xff41fffd);
        titleView.setText("(0/0)");
        titleView.setTextSize(13);
        addView(titleView);

        // buttons
        addButton = new Button(this.getContext());
        addButton.setBackgroundResource(R.drawable.date_add);
        // onClick matches 516 to open the add-event screen.
        addButton.setId(516);
        addButton.setOnClickListener(this);
        addView(addButton);

        // detail
        detailContainer = new CalendarDetailContainer(this.getContext());
        // The container calls onSmsClick with a page label, which is then shown in the title.
        detailContainer.setSelectionListener(this);
        addView(detailContainer);
    }

    /**
     * getDimension returns pixels as a float, and each value is truncated to int.
     */
    private void loadDimens(){
        addBtnWidth = (int)this.getResources().getDimension(R.dimen.add_btn_w);
        addBtnHeight = (int)this.getResources().getDimension(R.dimen.add_btn_h);
        titleTextSize = (int)this.getResources().getDimension(R.dimen.title_text_size);
        detailHeight = (int)this.getResources().getDimension(R.dimen.sms_detail_h);
    }

    @Override
    public void onClick(View v) {
        // 513 and 514 step the detail pages forward and back. This class assigns only 516, so
        // those cases fire only for other views that use this listener with those ids.
        switch(v.getId()){
            case 513:
                this.detailContainer.nextItem();
                break;

            case 514:
                this.detailContainer.previousItem();
                break;

            case 516:
                // 点击添加日历体
                CalendarEventOpener.getInstance().open(getContext());
                break;
        }
    }

    @Override
    public void onSmsClick(String eventId) {
        // Callbacks arriving after clearViews has nulled titleView are ignored.
        if(eventId != null && titleView != null){
            titleView.setText(eventId);
            titleView.invalidate();
        }
    }

    @Override
    public void onShow() {
        // Only children implementing EvaViewListener receive the callback; the others are skipped.
        int count = this.getChildCount();
        for(int i = 0; i < count; i++){
            if(this.isCallbackView(this.getChildAt(i))){
                ((EvaViewListener)this.getChildAt(i)).onShow();
            }
        }
    }

    @Override
    public void onResume() {
        int count = this.getChildCount();
        for(int i = 0; i < count; i++){
            if(this.isCallbackView(this.getChildAt(i))){
                ((EvaViewListener)this.getChildAt(i)).onResume();
            }
        }
    }

    @Override
    public void onPause() {
        int count = this.getChildCount();
        for(int i = 0; i < count; i++){
            if(this.isCallbackView(this.getChildAt(i))){
                ((EvaViewListener)this.getChildAt(i)).onPause();
            }
        }
    }

    @Override
    public void onStop() {
        int count = this.getChildCount();
        for(int i = 0; i < count; i++){
            if(this.isCallbackView(this.getChildAt(i))){
                ((EvaViewListener)this.getChildAt(i)).onStop();
            }
        }
        // References are dropped after the children are notified; onLayout dereferences these
        // fields, so it must not run after this.
        this.clearViews();
    }

    public void clearViews(){
        titleView = null;
        addButton = null;
        detailContainer = null;
    }

    private boolean isCallbackView(View view){
        return ( view != null && view instanceof EvaViewListener );
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The horizontal edges are inset by DisplayUtil.paddingSize; width comes from
        // BaseElements.
        int right = width - DisplayUtil.paddingSize;
        int left = DisplayUtil.paddingSize;
        int top = DisplayUtil.paddingSize;

        // The title spans from twice the padding to full width and is one padding plus the text
        // size tall, e.g. with padding 10 and text size 20: top 10, bottom 40.
        this.titleView.layout(DisplayUtil.paddingSize*2,
                top,
                width,
                top+DisplayUtil.paddingSize+titleTextSize);

        // detail
        top = top + DisplayUtil.paddingSize*2 + titleTextSize;
        right = right - ( iconWidth + DisplayUtil.paddingSize);
        left = left + iconWidth + DisplayUtil.paddingSize;
        // The detail area starts below the title. With padding 10, text size 20 and iconWidth 0:
        // top is 10+20+20 = 50, left is 10+0+10 = 20, right is width-20, and bottom is 50 plus
        // detailHeight.
        detailContainer.layout(left, top, right, top+detailHeight);

        //addButton
        addButton.layout(width - DisplayUtil.paddingSize - addBtnWidth,
                DisplayUtil.paddingSize,
                width - DisplayUtil.paddingSize ,
                DisplayUtil.paddingSize + addBtnHeight);
    }
}
