/*
 * Pages a View holder one page width or height at a time. A touch down marks the helper idle,
 * moves follow the finger through adjustDelta, and up or cancel picks a target page that
 * scrollToWrapped animates with the base's startScroll; onProgress then moves the position at each
 * step, and finishScroll wraps the index and notifies the holder. Every position change goes
 * through updatePosition, which scrolls the holder and reports offsets. itemSize stays 0, and
 * touches are refused, until a size is set.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.fling;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Pager controller of a holder view whose pages lie side by side, each as wide (or high) as the
 * holder. It turns touches into drag, fling and snap to a page, scrolls the holder itself and
 * reports offsets and page changes back to it.
 */
public class DragHelper extends ScrollerBase {

    /**
     * Must be a View, because updatePosition and onPositionChanged cast it.
     */
    protected final ControllerHolder holder;
    protected final VelocitySampler sampler;

    /**
     * When true, updateBounds keeps minOffset and maxOffset as they are instead of deriving them
     * from the page count.
     */
    protected boolean fixedBounds;
    protected int range;
    protected float centerFraction;
    protected int minOffset;
    protected int maxOffset;
    /**
     * Page size along the scroll axis; while it is 0, every touch is refused.
     */
    protected int itemSize;
    /**
     * Equals 1 / (maxOffset - minOffset), or 0 when there is no span.
     */
    protected float inverseSpan;
    protected int count;
    protected boolean looping;
    /**
     * Page shown when idle; finishScroll keeps it in 0..count-1 even in cycle mode, and
     * centerIndex follows it.
     */
    protected int index;
    protected int centerIndex;
    protected Interpolator defaultInterpolator = flingInterpolator;
    protected Drawable overlay;
    protected Paint overlayPaint;

    private boolean flingEnabled = true;
    /**
     * 0 scrolls horizontally; any other value scrolls vertically.
     */
    private int orientation;
    private int width;
    private int height;
    private int duration = 400;
    private int overshoot = -1;
    private float overshootFactor = 1f;
    /**
     * Set by scrollToWrapped for each scroll and read by onProgress.
     */
    private Interpolator interpolator = flingInterpolator;
    private boolean dragging;
    /**
     * Axis coordinate of the last touch that moved the content.
     */
    private float lastTouch;
    private int fromIndex;
    /**
     * Can lie outside 0..count-1 in cycle mode until finishScroll wraps it.
     */
    private int targetIndex;

    public DragHelper(Context context, ControllerHolder holder) {
        this(context, holder, null);
    }

    /**
     * Package-private so a sampler can be passed in; null falls back to a new VelocitySampler.
     */
    DragHelper(Context context, ControllerHolder holder, VelocitySampler sampler) {
        super(context);
        this.holder = holder;
        this.sampler = sampler != null ? sampler : new VelocitySampler();
    }

    /**
     * Turns dragging and flinging of the holder's helper on or off.
     */
    public static void setFlingEnabled(ControllerHolder holder, boolean enabled) {
        DragHelper helper = holder.getScroller();
        if (helper != null) {
            helper.flingEnabled = enabled;
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Extra pages a fling may travel past the page next to the current one.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Does not recompute itemSize, so call it before setSize or setPageCount.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCycleMode(boolean cycle) {
        looping = cycle;
    }

    /** Pixels a drag may go past the first or last page; negative for no bound. */
    public void setOvershoot(int overshoot) {
        this.overshoot = overshoot;
    }

    /** How far past the ends the pages follow the finger, from 0 (not at all) to 1. */
    public void setOvershootFactor(float factor) {
        overshootFactor = factor;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        updateBounds();
    }

    public void setPageCount(int count) {
        this.count = count;
        updateBounds();
    }

    /** Shows the page at once, without scrolling. */
    public void setCurrentPage(int page) {
        // The page is not clamped, and no page-change callbacks fire.
        state = SCROLLING_IDLE;
        index = centerIndex = page;
        updatePosition(page * itemSize);
    }

    /** Scrolls to the page over the duration. */
    public void setCurrentPosition(int page) {
        // Relative to index, so the clamping or wrapping in scrollToWrapped still applies.
        scrollBy(page - index, duration);
    }

    public int getCurrentIndex() {
        return index;
    }

    public boolean isFinishedWrapped() {
        return isFinished();
    }

    public void setOverlay(Drawable overlay) {
        this.overlay = overlay;
    }

    public void recenter(float fraction) {
        centerFraction = fraction;
        centerIndex = getCurrentIndex();
    }

    private void updateBounds() {
        // For example, 3 pages of width 480 give a range of 1440, a maxOffset of 960 and an
        // inverseSpan of 1/960.
        itemSize = orientation == 0 ? width : height;
        range = count * itemSize;
        if (!fixedBounds) {
            minOffset = 0;
            maxOffset = Math.max(0, range - itemSize);
        }
        inverseSpan = maxOffset > minOffset ? 1f / (maxOffset - minOffset) : 0;
        holder.onRangeChanged(range, itemSize);
        // Snapping only when finished keeps a running scroll from being overwritten.
        if (isFinished()) {
            updatePosition(index * itemSize);
        }
    }

    /** Keeps a page index inside the pages. */
    protected int clampOffset(int page) {
        // With count 0 the inner min gives -1, so the result is 0.
        return Math.max(0, Math.min(count - 1, page));
    }

    /** Slows a drag down past the first or last page, and stops it at the overshoot bound. */
    protected int adjustDelta(int delta) {
        // For example, at position 0 with minOffset 0, a delta of -40 with factor 0.5 becomes -20,
        // and an overshoot of 10 cuts it to -10. A delta that crosses the bound is scaled as a
        // whole.
        int next = currentPosition + delta;
        if (next < minOffset || next > maxOffset) {
            delta = (int) (delta * overshootFactor);
            next = currentPosition + delta;
            if (overshoot >= 0) {
                next = Math.max(minOffset - overshoot, Math.min(maxOffset + overshoot, next));
            }
            delta = next - currentPosition;
        }
        return delta;
    }

    protected boolean scrollBy(int pages, int duration) {
        // Always uses defaultInterpolator, not the interpolator from the last scroll.
        return scrollToWrapped(index + pages, duration, defaultInterpolator);
    }

    /**
     * Hook for the start position of a drag; here it returns the position unchanged.
     */
    protected int mapStartPosition(int start) {
        return start;
    }

    /**
     * Scrolls to the page; in cycle mode one step past either end lands on the other end.
     * Returns whether anything moves.
     */
    public boolean scrollToWrapped(int page, int duration, Interpolator interpolator) {
        if (count <= 0) {
            return false;
        }
        if (!looping) {
            page = clampOffset(page);
        }
        fromIndex = index;
        targetIndex = page;
        this.interpolator = interpolator;
        // For example, page 3 at itemSize 480 from position 1200 gives a delta of 240.
        int delta = page * itemSize - currentPosition;
        // A zero distance or zero duration jumps at once and still runs finishScroll and its
        // callbacks; the return value is true only if the position moved.
        if (delta == 0 || duration <= 0) {
            updatePosition(page * itemSize);
            finishScroll();
            return delta != 0;
        }
        startScroll(currentPosition, delta, duration);
        // The holder is told the state as it stands after startScroll.
        holder.onScrollStateChanged(state);
        return true;
    }

    @Override
    protected void onProgress(float progress) {
        // For example, a start of 480, a distance of 480 and an interpolated 0.5 place the holder
        // at 720.
        updatePosition(startPosition + Math.round(distance * interpolator.getInterpolation(progress)));
        if (progress >= 1f) {
            finishScroll();
        }
    }

    private void finishScroll() {
        state = SCROLLING_IDLE;
        // Wraps the target into range: with count 5, -1 becomes 4 and 5 becomes 0.
        int page = count > 0 ? (targetIndex % count + count) % count : 0;
        index = centerIndex = page;
        // Only a wrapped target needs this jump to the real page's position.
        if (page != targetIndex) {
            updatePosition(page * itemSize);
        }
        // A wrap from page 4 to page 0 reports -4.
        holder.onScrollFinish(page - fromIndex);
        holder.onScrollStateChanged(state);
        if (page != fromIndex) {
            holder.onPageChanged(page, fromIndex);
            holder.onPositionChanged(page);
        }
    }

    @Override
    protected void updatePosition(int position) {
        currentPosition = position;
        View view = (View) holder;
        if (orientation == 0) {
            view.scrollTo(position, 0);
            holder.onScrollChanged(position, 0);
        } else {
            view.scrollTo(0, position);
            holder.onScrollChanged(0, position);
        }
        // Reports index, which still holds the starting page during a scroll, together with the
        // absolute position.
        holder.onPageScrolled(index, position);
        holder.setScrollOffset(position, maxOffset);
        // The base's updatePosition runs last, after all holder callbacks.
        super.updatePosition(position);
    }

    /**
     * Each position change repaints the holder.
     */
    @Override
    protected void onPositionChanged() {
        ((View) holder).invalidate();
    }

    private float coordinate(MotionEvent event) {
        return orientation == 0 ? event.getX() : event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, int action) {
        // Touches are refused while flinging is off or the size is unknown.
        if (!flingEnabled || itemSize <= 0) {
            return false;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a running scroll tells the holder that the scroll was
                // intercepted.
                if (!isFinished()) {
                    holder.onScrollIntercepted();
                }
                state = SCROLLING_IDLE;
                dragging = true;
                lastTouch = coordinate(event);
                sampler.clear();
                sampler.addSample(event);
                // Passes the current position through mapStartPosition before the drag starts.
                updatePosition(mapStartPosition(currentPosition));
                holder.onDragStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                float touch = coordinate(event);
                // A finger moving left gives a positive delta, which moves the content toward
                // later pages. Truncation drops sub-pixel moves, and because lastTouch stays put
                // on a zero delta, small moves add up until they reach a whole pixel.
                int delta = (int) (lastTouch - touch);
                if (delta != 0) {
                    lastTouch = touch;
                    sampler.addSample(event);
                    updatePosition(currentPosition + adjustDelta(delta));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                sampler.addSample(event);
                // Asks the sampler for velocity with units of 1000 and a cap of maxFlingVelocity.
                sampler.computeVelocity(1000, maxFlingVelocity);
                float velocity = orientation == 0 ? sampler.getXVelocity() : sampler.getYVelocity();
                float pages = currentPosition / (float) itemSize;
                // Without a fling the nearest page wins: 2.4 gives 2 and 2.6 gives 3.
                int page = Math.round(pages);
                // A cancel never flings; it only snaps to the nearest page.
                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
                    holder.onDragCancel();
                } else {
                    holder.onDragEnd();
                    // A speed above minFlingVelocity picks the next page in the fling's direction:
                    // at 2.3 pages, a negative velocity gives 3 and a positive one gives 2.
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // A finger moving left shows the next page.
                        page = velocity < 0 ? (int) Math.floor(pages) + 1 : (int) Math.ceil(pages) - 1;
                        // Caps the jump at 1 + limit pages from index: from page 2 with limit 0,
                        // the target stays in 1..3.
                        page = Math.max(index - 1 - limit, Math.min(index + 1 + limit, page));
                        holder.onFlingBegin();
                    }
                }
                // scrollToWrapped then clamps the page, or wraps it in cycle mode.
                scrollToWrapped(page, duration, defaultInterpolator);
                return true;
            default:
                return false;
        }
    }
}
