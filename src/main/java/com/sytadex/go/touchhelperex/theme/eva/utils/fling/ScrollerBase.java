/*
 * Time-driven scroll state machine with three states: idle, flinging along a timed curve, or
 * springing back toward a target position. The protected startScroll, applyDelta and
 * startSpringBack methods start motion. Results come back through the onProgress, onSpringStep,
 * updatePosition and onPositionChanged hooks. computeScrollOffset does one step after each
 * resetFrameFlag; later calls in the same frame only notify again. An optional bounce progress in
 * 0..1 rises during a spring-back and falls during a fling, each over 200 ms, and getSpringAlpha
 * eases it.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.fling;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public abstract class ScrollerBase {

    protected static final Interpolator flingInterpolator = new FlingInterpolator();
    protected static final Interpolator overshootInterpolator = new OvershootInterpolator(0.0f);

    /**
     * Negative, since ln 0.75 < 0; exp(deltaT × inverseDecelerationFactor) equals 0.75 raised to
     * deltaT / 16 ms, so a 16 ms frame gives a scaler of 0.75.
     */
    private static final float decelerationFactor = (float) (0.016 / Math.log(0.75));
    private static final float inverseDecelerationFactor = 1f / decelerationFactor;

    protected final static int SCROLLING_IDLE = 0;
    protected final static int SCROLLING_FLINGING = 1;
    protected final static int SCROLLING_SPRING_BACK = 2;
    private final static int BOUNCE_TIME = 200;

    /**
     * Holds one of the SCROLLING_ constants.
     */
    protected int state;
    private long firstTimestamp; // time of the first fling frame
    private int elapsedTime;
    /**
     * Fling length in ms, with durationInverse its reciprocal, used to turn elapsed time into a
     * fraction.
     */
    private int duration;
    private float durationInverse;

    protected int startPosition;
    protected int distance;
    protected int finalPosition;
    protected int currentPosition;
    protected int lastPosition;
    /**
     * Set once a frame's step is done and cleared by resetFrameFlag, startScroll and
     * startSpringBack.
     */
    private boolean frameDone;

    private float lastNanoTime;
    private boolean applyHalfDecay;
    private float currentValue;
    protected long startTime;
    /**
     * Bounce progress in 0..1, with startTime marking the last time it was advanced.
     */
    protected float progress;

    protected boolean bounceEnabled = false;
    protected boolean useSpringFrames = true;

    protected int touchSlop;
    protected int minFlingVelocity;
    protected int maxFlingVelocity;
    protected int limit;

    ScrollerBase(Context context) {
        if (context != null) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            // The minimum fling speed is four times the platform minimum, in both branches.
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        } else { // Fallback to ViewConfiguration static values.
            touchSlop = ViewConfiguration.getTouchSlop();
            minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity() * 4;
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        }
    }

    public final boolean isFinished() {
        return state == SCROLLING_IDLE;
    }

    protected final boolean isAtEnd() {
        return elapsedTime >= duration;
    }

    /**
     * startScroll sets firstTimestamp to -1, so the first call records the time and returns 0; a
     * fling's clock starts at its first frame, not at startScroll.
     */
    public final int getElapsed(long drawTime) {
        if (firstTimestamp == -1) {
            firstTimestamp = drawTime;
            return 0;
        }
        return (int) (drawTime - firstTimestamp);
    }

    /**
     * Only a fling is stopped; a spring-back keeps running.
     */
    public void stopFling() {
        if (state == SCROLLING_FLINGING) state = SCROLLING_IDLE;
    }

    public boolean computeScrollOffset() {
        // A repeat call in the same frame does no work; it re-notifies and returns true unless
        // idle.
        if (frameDone) {
            if (state != SCROLLING_IDLE) {
                onPositionChanged();
                return true;
            }
        } else {
            boolean running = false;
            frameDone = true;

            switch (state) {
                case SCROLLING_IDLE:
                    running = false;
                    break;
                case SCROLLING_SPRING_BACK:
                    if (useSpringFrames) {
                        int dist = finalPosition - currentPosition;
                        // Within one pixel of the target the spring stops moving, and running
                        // stays false unless bounce progress is still rising.
                        if (dist > 1 || dist < -1) {
                            final float curTime = 1e-9f * System.nanoTime();
                            final float deltaT = curTime - lastNanoTime;
                            float scaler = (float) Math.exp(deltaT * inverseDecelerationFactor);
                            // The first spring frame after applyDelta uses half the usual factor.
                            if (applyHalfDecay) {
                                applyHalfDecay = false;
                                scaler *= 0.5f;
                            }
                            updatePosition(Math.round(currentPosition + scaler * dist));
                            running = true;
                            lastNanoTime = curTime;
                        }
                    }
                    if (bounceEnabled) {
                        if (progress < 1) {
                            final long curTime = AnimationUtils.currentAnimationTimeMillis();
                            final int deltaTime = (int) (curTime - startTime);
                            startTime = curTime;
                            // Progress rises by the elapsed time over 200 ms, capped at 1, so 50
                            // ms adds 0.25.
                            progress = Math.min(1f, progress + deltaTime / (float) BOUNCE_TIME);
                            onSpringStep();
                            if (!running) {
                                onPositionChanged();
                                running = true;
                            }
                        }
                    }
                    break;
                case SCROLLING_FLINGING:
                    final long curTime = AnimationUtils.currentAnimationTimeMillis();
                    elapsedTime = getElapsed(curTime);
                    if (elapsedTime >= duration) {
                        elapsedTime = duration;
                        // At the end of the duration, the fling goes idle only if no bounce
                        // progress is left; otherwise it keeps reporting the final value while
                        // progress drains.
                        if (!bounceEnabled || progress <= 0) {
                            state = SCROLLING_IDLE;
                        }
                    }
                    // startScroll puts startTime 100 ms ahead, so the bounce starts falling only
                    // after that delay.
                    if (bounceEnabled && (curTime >= startTime)) {
                        final int deltaTime = (int) (curTime - startTime);
                        startTime = curTime;
                        progress = Math.max(0f, progress - deltaTime / (float) BOUNCE_TIME);
                        onSpringStep();
                    }
                    // Fraction of the duration elapsed, so 150 ms of 300 ms gives 0.5.
                    currentValue = elapsedTime * durationInverse;
                    onProgress(currentValue);
                    running = true;
                    break;
            }

            return running;
        }
        return false;
    }

    /**
     * The target is start plus delta, so start 100 with delta -40 aims at 60.
     */
    protected void startScroll(int startPosition, int delta, int duration) {
        this.state = SCROLLING_FLINGING;
        this.currentValue = 0;
        this.duration = duration;
        this.firstTimestamp = -1;
        this.startPosition = startPosition;
        this.distance = delta;
        this.finalPosition = startPosition + delta;
        this.durationInverse = 1f / duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis() + 100;
        resetFrameFlag();
        onPositionChanged();
    }

    /**
     * Moves the target. With spring frames the next steps ease toward it, starting at half
     * strength; otherwise the position jumps straight there.
     */
    protected void applyDelta(int delta) {
        finalPosition += delta;
        if (useSpringFrames) {
            applyHalfDecay = true;
            lastNanoTime = 1e-9f * System.nanoTime();
            onPositionChanged();
        } else {
            updatePosition(finalPosition);
        }
    }

    /**
     * Bounce timing restarts only when coming from idle. The target becomes the current position,
     * so the spring holds still until applyDelta moves it.
     */
    protected void startSpringBack() {
        if (state == SCROLLING_IDLE) {
            startTime = AnimationUtils.currentAnimationTimeMillis();
        }
        state = SCROLLING_SPRING_BACK;
        finalPosition = currentPosition;
        final long curTime = System.nanoTime();
        lastNanoTime = 1e-9f * curTime;
        frameDone = false;
        onPositionChanged();
    }

    /**
     * The base hook only notifies; the position itself is not stored here.
     */
    protected void updatePosition(int position) {
        onPositionChanged();
    }

    protected void onProgress(float progress) {
    }

    protected void onSpringStep() {
    }

    protected void onPositionChanged() {
    }

    public void resetFrameFlag() {
        frameDone = false;
    }

    public boolean onTouchEvent(MotionEvent event, int velocityTrackerMode) {
        return false;
    }

    public void setBounceEnabled(boolean bounceEnabled) {
        this.bounceEnabled = bounceEnabled;
    }

    /**
     * Ease-out of progress: 0.5 gives 1 - 0.25 = 0.75; without bounce it is always 0.
     */
    public float getSpringAlpha() {
        if (bounceEnabled) {
            float nonLinear = 1.0f - progress;
            return 1.0f - (nonLinear * nonLinear);
        }
        return 0;
    }

}
