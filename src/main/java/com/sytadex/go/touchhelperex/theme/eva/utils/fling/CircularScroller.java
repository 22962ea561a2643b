/*
 * DragHelper variant whose position wraps so the items scroll endlessly in a circle.
 * updatePosition folds any offset that leaves the minOffset..maxOffset window back by one range
 * before the base class sees it. During a spring-back it shifts the target by the same amount, so
 * the remaining distance is kept. scrollToWrapped takes the shorter way round to a target index,
 * and getCurrentIndex folds the raw index into 0..count-1. With fewer than two items, the base
 * class's delta and finish checks apply unchanged.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.fling;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

class CircularScroller extends DragHelper {

    boolean hasOverlay = true;

    /**
     * Folds an index that is at most one count out of range, so it expects -count..2·count-1: with
     * count 5, -1 gives 4 and 6 gives 1.
     */
    final static int wrapIndex(int i, int count) {
        if (i < 0) i += count;
        else if (i >= count) i -= count;
        return i;
    }

    public CircularScroller(Context context, ControllerHolder holder, VelocitySampler scaleSampler) {
        super(context, holder, scaleSampler);
        fixedBounds = true;
    }

    public CircularScroller(Context context, ControllerHolder holder) {
        this(context, holder, null);
    }

    @Override
    public void recenter(float fraction) {
        // Acts only when there is a range and the center is not yet at the middle. It puts the
        // window half an item either side of zero, so itemSize 100 and range 500 give minOffset
        // -50 and maxOffset 450. Then it jumps to the current index's offset.
        if (range > 0) {
            if (centerFraction != 0.5f) {
                stopFling();
                centerFraction = 0.5f;
                minOffset = -itemSize / 2;
                maxOffset = range + minOffset;
                // Zero instead of a division by zero when the window is empty.
                inverseSpan = maxOffset > minOffset ? 1f / (maxOffset - minOffset) : 0;
                updatePosition(getCurrentIndex() * itemSize);
            }
        }
    }

    @Override
    protected void updatePosition(int offset) {
        int clamped = wrapPosition(offset);
        if (state == SCROLLING_SPRING_BACK) {
            // While springing back, the target moves by the same wrap shift: offset 460 with
            // maxOffset 450 and range 500 becomes -40, and finalPosition also drops by 500.
            finalPosition += clamped - offset;
        }
        super.updatePosition(clamped);
    }

    @Override
    protected int clampOffset(int offset) {
        int clamped = super.clampOffset(offset);
        // Any result outside 0..count-1 is replaced by 0.
        if (clamped < 0 || clamped >= count) return 0;
        return clamped;
    }

    @Override
    protected int adjustDelta(int delta) {
        if (count < 2) return super.adjustDelta(delta);
        return delta;
    }

    /**
     * Both branches add range at minOffset and subtract it at maxOffset, so the position wraps
     * both ways.
     */
    int wrapPosition(int offset) {
        if (looping) {
            if (offset <= minOffset) {
                offset += range;
            } else if (offset >= maxOffset) {
                offset -= range;
            }
        } else {
            if (offset <= minOffset) {
                offset += range;
            } else if (offset >= maxOffset) {
                offset -= range;
            }
        }
        return offset;
    }

    @Override
    protected boolean scrollBy(int dist, int duration) {
        return scrollToWrapped(dist, duration, defaultInterpolator);
    }

    @Override
    protected int mapStartPosition(int start) {
        return start;
    }

    @Override
    public boolean scrollToWrapped(int position, int duration, Interpolator interpolator) {
        // Takes the shorter way round: with count 10 and centerIndex 1, target 8 is 7 ahead, more
        // than half of 10, so it becomes -2, three steps back.
        if (position > centerIndex && (position - centerIndex) * 2 > count) {
            position -= count;
        } else if (position < centerIndex && ((centerIndex - position) * 2 > count)) {
            position += count;
        }
        return super.scrollToWrapped(position, duration, interpolator);
    }

    @Override
    public int getCurrentIndex() {
        return wrapIndex(index, count);
    }

    @Override
    public boolean isFinishedWrapped() {
        // With two or more items it always reports unfinished.
        if (count < 2) return super.isFinishedWrapped();
        return false;
    }

    @Override
    public void setOverlay(Drawable overlay) {
        super.setOverlay(overlay);
        // A fresh Paint is made only when an overlay is set, and it is dropped along with
        // hasOverlay when the overlay is cleared.
        if (this.overlay != null) {
            overlayPaint = new Paint();
            hasOverlay = true;
        } else {
            overlayPaint = null;
            hasOverlay = false;
        }
    }
}
