/*
 * Receives the direction of a two-pointer swipe recognised by SwipeDetector, with the event that
 * completed it.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.components.gesture;

import android.view.MotionEvent;

public interface SwipeListener {
    public void onSwipeLeft(MotionEvent event);
    public void onSwipeRight(MotionEvent event);
    public void onSwipeUp(MotionEvent event);
    public void onSwipeDown(MotionEvent event);
}
