/*
 * An ImageView that paints one image of its own, a bitmap or a general drawable, centered in the
 * public width and height fields, before the normal ImageView drawing. setDrawable works out the
 * centering offsets at the moment it is called, so width and height must be set first; later
 * changes to them take effect only on the next setDrawable. While a private click listener is
 * held, the view tracks presses itself and fires the click on release near the touch-down point.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 基础图标
 *
 */
public class BaseIcon extends ImageView
{
    protected Paint paint;
    /**
     * After setDrawable only one of bitmap and drawable is non-null, and onDraw picks its drawing
     * path from which one it is.
     */
    private Bitmap bitmap;
    private Drawable drawable;
    private boolean pressed;//按下
    private int drawX;//drawable或bitmap需要均分的宽高  若无padding  那此处的值将等同于left 和 top
    private int drawY;

    public int width; // 需要layout
    public int height;

    public BaseIcon(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public BaseIcon(Context context,AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BaseIcon(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Three quarters of the platform touch slop; if the scaled slop is 16 px, a finger may
        // travel 12 px and still count as a click.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 0.75f;

        setClickable(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Sets an image as the content of this BaseIcon.
     *
     * @param drawable The drawable to set to be the content of this view.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                this.bitmap = ((BitmapDrawable) drawable).getBitmap();
                this.drawable = null;
            } else {
                this.drawable = drawable;
                // The bounds stay at the origin at intrinsic size; onDraw moves the canvas by
                // drawX and drawY instead of moving the bounds.
                this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
                this.bitmap = null;
            }

            centerImage();
            invalidate();
        }
    }

    public void setDrawableResource(int res)
    {
    	setDrawable(this.getResources().getDrawable(res));
    }

    private void centerImage()
    {
        if (bitmap != null) {

            // Subtraction binds tighter than the shift, so this is (width - bitmapWidth) / 2
            // rounded down: width 100 and a 60 px bitmap give 20, and a bitmap wider than the view
            // gives a negative offset that hangs over both sides.
            drawX = width - bitmap.getWidth() >> 1;
            drawY = height - bitmap.getHeight() >> 1;
        } else if (drawable != null) {

            drawX = width - drawable.getIntrinsicWidth() >> 1;
            drawY = height - drawable.getIntrinsicHeight() >> 1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null && drawable == null) {
            return;
        }

        // A recycled bitmap is skipped, and since setDrawable cleared drawable when it stored the
        // bitmap, no image of its own is drawn in that case.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, drawX, drawY, paint);
        } else if (drawable != null) {
            canvas.save();
            canvas.translate(drawX, drawY);
            drawable.draw(canvas);
            canvas.restore();
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downX = event.getX();
                downY = event.getY();
                break;
                
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    float x = event.getX() - downX;
                    float y = event.getY() - downY;
                    // Distance from touch-down to release: a move of (6, 8) gives 10, which is
                    // under a 12 px slop and fires the click.
                    if (FloatMath.sqrt(x * x + y * y) < touchSlop) {
                        clickListener.onClick(this);
                    }
                    pressed = false;
                }
                break;
        }
        // Consuming every event keeps the gesture coming to this view, so the up event that fires
        // the click arrives here.
        return true;
    }

    private OnClickListener clickListener;
    private boolean interceptClicks;
    private float touchSlop;
    private float downX;
    private float downY;

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // With interception off, the listener goes to View and clickListener is cleared, so
        // onTouchEvent falls through to the standard click handling.
        if (interceptClicks) {
            clickListener = onClickListener;
        } else {
            clickListener = null;
            super.setOnClickListener(onClickListener);
        }
    }
}
