/*
 * Hosts the top panel: a background image with LeftView (clock, date, alarm) and RightView
 * (switch) stacked over it. The background's pixel size is given to both children, each child is
 * laid out to fill the whole container, and dispatchDraw paints the scaled background before the
 * children. onStop() releases the children and the background, after which nothing is drawn.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.title;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.BaseContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.EvaEventListener;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

/**
 * 主页面的顶部面板
 * 
 * 
 */
public class TitleLayout extends BaseContainer implements EvaViewListener {
    private Context context;
    private LeftView leftView;
    private RightView rightView; // 右侧的开关
    private Bitmap background;
    public TitleLayout(Context context, int width, int height) {
        super(context, width, height);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Loaded first because its width and height size both children.
        background = loadBitmap(R.drawable.time_bg);
        leftView = new LeftView(this.context, background.getWidth(),
                background.getHeight());
        addView(leftView);
        rightView = new RightView(this.context, background.getWidth(),
                background.getHeight());
        addView(rightView);
    }

    public void setSwitchListener(EvaEventListener listener) {
        // Stored in the inherited listener field and handed to RightView, which fires it on taps.
        this.listener = listener;
        rightView.setSwitchListener(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Both children get the full area and overlap; each paints only its own part.
            child.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Nothing is drawn once onStop() has released the background and the children's bitmaps.
        if (background == null) {
            return;
        }
        canvas.save();
        canvas.scale(DisplayUtil.widthScale, DisplayUtil.widthScale);
        // paint is inherited from BaseContainer.
        canvas.drawBitmap(background, 0, 0, paint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    public void onShow() {
        if (leftView != null) {
            // Only the alarm text is refreshed when shown.
            leftView.refreshAlarmText();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        releaseViews();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Each reference is nulled after release, so calling this again does nothing.
     */
    public void releaseViews() {
        if (leftView != null) {
            leftView.release();
            leftView = null;
        }
        if (rightView != null) {
            rightView.release();
            rightView = null;
        }
        if (background != null) {
            background = null;
        }
    }

}
