/*
 * Maps animation progress to distance through FlingMath over 1000 steps; the cast truncates the
 * input, so 0.2345 becomes step 234.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.fling;

import android.view.animation.Interpolator;

import com.sytadex.go.touchhelperex.theme.eva.utils.FlingMath;

/**
 * Time to distance curve of a fixed-duration fling: speeds up over the first half and slows
 * down over the second.
 */
class FlingInterpolator implements Interpolator {

    private static final int STEPS = 1000;

    @Override
    public float getInterpolation(float input) {
        return FlingMath.computeFlingDistance(0, 1, STEPS, (long) (input * STEPS));
    }
}
