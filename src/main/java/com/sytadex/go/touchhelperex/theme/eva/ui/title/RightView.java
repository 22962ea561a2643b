/*
 * Draws the switch at the right of the top panel and reports taps on it. The background image is
 * clipped by a mask into an offscreen bitmap each frame, then the head or triangle icon is drawn
 * on top according to PlayLayout.mode. A tap inside the thumb area calls the switch listener with
 * event 0, at most once per 500 ms.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.title;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.ui.EvaEventListener;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.PlayLayout;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

public class RightView extends View {

    private PorterDuffXfermode xferMode;
    private Paint maskPaint;
    /**
     * Draws into compositeBitmap, which is sized to the background image.
     */
    private Canvas maskCanvas;
    private int thumbX;
    private int thumbY;
    private Bitmap compositeBitmap;
    private Bitmap maskBitmap;
    private Bitmap triangleBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap headBitmap;
    private Paint paint;
    /**
     * Time of the last accepted tap, for the 500 ms guard.
     */
    private long lastClickTime;
    private int viewWidth;
    private int viewHeight;
    private Resources resources;
    private EvaEventListener switchListener;

    public RightView(Context context, int width, int height) {
        super(context);
        viewWidth = width;
        viewHeight = height;
        init(context);
    }

    public void setSwitchListener(EvaEventListener listener) {
        switchListener = listener;
    }

    private void loadBitmaps() {
        backgroundBitmap = loadBitmap(R.drawable.switch_btn_bg);
        headBitmap = loadBitmap(R.drawable.switch_btn_head);
        triangleBitmap = loadBitmap(R.drawable.switch_btn_triangle);
        maskBitmap = loadBitmap(R.drawable.switch_btn_mask);
    }

    private void init(Context context) {
        resources = context.getResources();
        loadBitmaps();
        paint = new Paint();
        paint.setAntiAlias(true);
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        maskPaint = new Paint();
        maskPaint.setXfermode(xferMode);
        maskPaint.setColor(0xFF000000);
        maskPaint.setAntiAlias(true);
        // Created from the background's size, so loadBitmaps must have run first.
        compositeBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(),
                backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas();
        maskCanvas.setDrawFilter(DisplayUtil.drawFilter);
        maskCanvas.setBitmap(compositeBitmap);
        // Thumb x sits at 73% of the width: width 400 gives 292. y centres the background
        // vertically.
        thumbX = (int) (viewWidth * 0.73f);
        thumbY = (viewHeight - backgroundBitmap.getHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(DisplayUtil.drawFilter);
        canvas.scale(DisplayUtil.widthScale, DisplayUtil.widthScale);
        // Clearing first stops the last frame's pixels from showing through.
        maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        maskCanvas.drawBitmap(backgroundBitmap, 0, 0, null);
        // DST_IN keeps the background only where the mask is opaque, scaled by the mask's alpha.
        maskCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.drawBitmap(compositeBitmap, thumbX, thumbY, null);
        // Mode 1 draws the head, mode 0 the triangle; any other value leaves just the masked
        // background.
        if (PlayLayout.mode == 1) {
            canvas.drawBitmap(headBitmap, thumbX, thumbY, paint);
        } else if (PlayLayout.mode == 0) {
            canvas.drawBitmap(triangleBitmap, thumbX, thumbY, paint);
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        final float eventX = event.getX();
        final float eventY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (hitTest(eventX, eventY)) {
                    if (switchListener != null) {
                        // Taps within 500 ms of the last accepted one are ignored.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            lastClickTime = System.currentTimeMillis();
                            switchListener.onEvent(0, -1, null);
                            invalidate();
                        }
                    }
                    // The touch is claimed on any hit, even an ignored repeat or with no listener
                    // set.
                    result = true;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Bounds are the thumb origin plus the triangle's size, each passed through
     * DisplayUtil.scaleByWidthRatio before comparing with the touch point, since the drawing is
     * scaled; points on the edge count as hits.
     */
    public boolean hitTest(float x, float y) {
        if (x < DisplayUtil.scaleByWidthRatio(thumbX)
                || y < DisplayUtil.scaleByWidthRatio(thumbY)
                || x > DisplayUtil.scaleByWidthRatio(thumbX
                        + triangleBitmap.getWidth())
                || y > DisplayUtil.scaleByWidthRatio(thumbY
                        + triangleBitmap.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Same lookup as in LeftView: null when resources are gone or the drawable is not a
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

    /**
     * Drops the bitmap, canvas and mask paint references; paint and lastClickTime are kept.
     */
    public void release() {
        triangleBitmap = null;
        headBitmap = null;
        backgroundBitmap = null;
        maskBitmap = null;
        compositeBitmap = null;
        resources = null;
        xferMode = null;
        maskPaint = null;
        maskCanvas = null;
    }
}
