/*
 * Recognises flings and two-pointer swipes from the MotionEvents passed to onTouchEvent. When the
 * primary pointer is released, checkFling reads the velocity tracker and reports a fling along the
 * axis of larger travel if the speed passes a threshold. A swipe needs both pointers: lifting, for
 * example, the second pointer and then the first fills in pointerAxis and axis, and dispatchSwipe
 * reports a direction only when both pointers moved past touchThreshold the same way on the same
 * axis. The tracking and handled flags carry this state between events.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.components.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;

public class SwipeDetector {
    private VelocityTracker velocityTracker;
    private int minVelocity;
    private int maxVelocity;
    private int xVelocity;
    private int yVelocity;

    private int touchThreshold;

    private SwipeListener swipeListener;
    private FlingListener flingListener;

    private int downX;
    private int downY;
    private int currentX;
    private int currentY;

    /**
     * Latest and touch-down positions of pointer index 1; the latest one is refreshed only on
     * events whose action pointer index is 1 and on pointer-up.
     */
    private int secondX;
    private int secondY;
    private int secondDownX;
    private int secondDownY;

    private int velocity;

    private static final int AXIS_HORIZONTAL = 0;
    private static final int AXIS_VERTICAL = 1;
    /**
     * Stays -1 until checkFling or detectAxis picks an axis; axis comes from the primary pointer,
     * pointerAxis from the second.
     */
    private int axis = -1;
    private int pointerAxis = -1;
    /**
     * tracking is set once the second pointer's axis is known and cleared when pointer index 1
     * goes down; handled is set once the primary axis is known and cleared on ACTION_DOWN; both
     * clear after a swipe fires.
     */
    private boolean tracking;
    private boolean handled;

    public SwipeDetector(Context context, SwipeListener swipeListener, FlingListener flingListener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);

        // Four times the platform minimum, so slow releases do not count as flings: a minimum of
        // 50 px/s becomes 200 px/s.
        minVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        maxVelocity = configuration.getScaledMaximumFlingVelocity();

        velocityTracker = VelocityTracker.obtain();

        this.swipeListener = swipeListener;
        this.flingListener = flingListener;
        touchThreshold = DisplayUtil.dpToPx(15.0f);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        final int action = event.getAction();
        final int actionMask = action & MotionEvent.ACTION_MASK;
        final int pointerCount = event.getPointerCount();

        // getX() and getY() read pointer index 0, so currentX and currentY track the primary
        // pointer.
        currentX = (int) event.getX();
        currentY = (int) event.getY();

        if (pointerCount > 1 && getActionPointerIndex(event) == 1) {
            secondX = (int) event.getX(1);
            secondY = (int) event.getY(1);
        }

        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker.addMovement(event);
                downX = currentX;
                downY = currentY;
                handled = false;
                result = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // checkFling runs first and takes the axis from this gesture's own displacement.
                checkFling(event);
                detectAxis(event);
                result = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (pointerCount > 1 && getActionPointerIndex(event) == 1) {
                    secondDownX = (int) event.getX(1);
                    secondDownY = (int) event.getY(1);
                    tracking = false;
                }
                result = true;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                secondX = (int) event.getX(1);
                secondY = (int) event.getY(1);

                detectAxis(event);
                result = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (getActionPointerIndex(event) == 0) {
                    velocityTracker.addMovement(event);
                }
                result = true;
                break;
        }
        return result;
    }

    private void checkFling(MotionEvent event) {
        if (flingListener == null) {
            return;
        }

        if (getActionPointerIndex(event) == 0) {
            final VelocityTracker tracker = velocityTracker;
            tracker.addMovement(event);
            // Units of 1000 give pixels per second, capped at maxVelocity.
            tracker.computeCurrentVelocity(1000, maxVelocity);

            xVelocity = (int) tracker.getXVelocity();
            yVelocity = (int) tracker.getYVelocity();

            // Equal travel on both axes counts as vertical.
            axis = Math.abs(currentX - downX) > Math.abs(currentY - downY) ? AXIS_HORIZONTAL : AXIS_VERTICAL;
            velocity = axis == AXIS_HORIZONTAL ? xVelocity : yVelocity;
            // Cleared so the next gesture starts with no old samples.
            tracker.clear();

            // The sign picks the direction along the chosen axis: with minVelocity 200, a release
            // at yVelocity -500 after mostly vertical travel calls onFlingUp.
            if (velocity > minVelocity) {
                if (axis == AXIS_HORIZONTAL) {
                    flingListener.onFlingRight(event);
                } else if (axis == AXIS_VERTICAL) {
                    flingListener.onFlingDown(event);
                }
            } else if (velocity < -minVelocity) {
                if (axis == AXIS_HORIZONTAL) {
                    flingListener.onFlingLeft(event);
                } else if (axis == AXIS_VERTICAL) {
                    flingListener.onFlingUp(event);
                }
            } else {
                velocity = minVelocity;
            }
        }
    }

    private void detectAxis(MotionEvent event) {
        // An event from pointer 1, or any event while the second pointer is not yet tracked,
        // measures the second pointer's axis; otherwise a primary-pointer event measures the
        // primary axis, once per gesture.
        if (getActionPointerIndex(event) == 1 || !tracking) {//第二点触发
            pointerAxis = Math.abs(secondX - secondDownX) > Math.abs(secondY - secondDownY) ? AXIS_HORIZONTAL : AXIS_VERTICAL;
            tracking = true;
            dispatchSwipe(event);
        } else if (getActionPointerIndex(event) == 0) {
            if (!handled) {
                axis = Math.abs(currentX - downX) > Math.abs(currentY - downY) ? AXIS_HORIZONTAL : AXIS_VERTICAL;//判断所属的坐标轴( x轴 或者y轴)
                handled = true;
                dispatchSwipe(event);
            }
        }
    }

    private int getActionPointerIndex(MotionEvent event) {
        // Extracts the pointer index bits; ACTION_DOWN, UP, MOVE and CANCEL carry none, so they
        // give 0.
        return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    private boolean dispatchSwipe(MotionEvent event) {
        boolean result = false;
        // Both axes must be known and agree, and each pointer must travel beyond touchThreshold in
        // the same direction: with a 30 px threshold, a primary dx of 80 and a second dx of 70
        // give onSwipeRight.
        if (handled && tracking && swipeListener != null && axis == pointerAxis) {
            if (axis == AXIS_HORIZONTAL) {
                if (secondX - secondDownX > touchThreshold && currentX - downX > touchThreshold) {
                    tracking = false;
                    handled = false;
                    swipeListener.onSwipeRight(event);
                    result = true;
                } else if (secondX - secondDownX < -touchThreshold && currentX - downX < -touchThreshold) {
                    tracking = false;
                    handled = false;
                    swipeListener.onSwipeLeft(event);
                    result = true;
                }
            } else if (axis == AXIS_VERTICAL) {
                if (secondY - secondDownY > touchThreshold && currentY - downY > touchThreshold) {
                    swipeListener.onSwipeDown(event);
                    tracking = false;
                    handled = false;
                    result = true;
                } else if (secondY - secondDownY < -touchThreshold && currentY - downY < -touchThreshold) {
                    swipeListener.onSwipeUp(event);
                    tracking = false;
                    handled = false;
                    result = true;
                }
            }
        }
        return result;
    }
}
