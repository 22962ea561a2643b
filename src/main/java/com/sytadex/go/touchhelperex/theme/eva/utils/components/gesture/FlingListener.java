/*
 * Receives the direction of a fling that SwipeDetector detected on release, with the releasing
 * event.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.components.gesture;

import android.view.MotionEvent;

public interface FlingListener {
    public void onFlingLeft(MotionEvent event);
    public void onFlingRight(MotionEvent event);
    public void onFlingUp(MotionEvent event);
    public void onFlingDown(MotionEvent event);
}
