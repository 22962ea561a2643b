/*
 * Estimates pointer velocity from a ring buffer of the last ten positions and times. addSample
 * stores each event's historical points and then its current point, moving the ring index forward
 * first. That leaves sampleIndex on the newest sample. computeVelocity walks back over samples no
 * older than 200 ms before that newest one and averages the velocities, clamped to ±maxVelocity.
 * clear marks every time slot empty, which cuts the next estimate off from older samples.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.fling;

import android.view.MotionEvent;

public class VelocitySampler {

    private final static int VELOCITY_SAMPLES = 10;
    private final static int MAX_INT_MILLISEC = 200;

    final float[] xSamples = new float[VELOCITY_SAMPLES];
    final float[] ySamples = new float[VELOCITY_SAMPLES];
    final long[] timeSamples = new long[VELOCITY_SAMPLES];
    float xVelocity;
    float yVelocity;
    int sampleIndex;

    public void clear() {
        long[] times = timeSamples;
        for (int i = 0; i < VELOCITY_SAMPLES; i++) {
            // Long.MIN_VALUE marks an empty slot; it is always below the 200 ms cutoff, so the
            // backward walk stops there.
            times[i] = Long.MIN_VALUE;
        }
    }

    public void addSample(MotionEvent ev) {
        final int n = ev.getHistorySize();
        if (++sampleIndex >= VELOCITY_SAMPLES) sampleIndex = 0;
        for (int i = 0; i < n; i++) {
            xSamples[sampleIndex] = ev.getHistoricalX(i);
            ySamples[sampleIndex] = ev.getHistoricalY(i);
            timeSamples[sampleIndex] = ev.getHistoricalEventTime(i);
            if (++sampleIndex >= VELOCITY_SAMPLES) sampleIndex = 0;
        }
        xSamples[sampleIndex] = ev.getX();
        ySamples[sampleIndex] = ev.getY();
        timeSamples[sampleIndex] = ev.getEventTime();
    }

    public void computeVelocity(int units, float maxVelocity) {
        float totalX = 0, totalY = 0;
        final float[] xSamples = this.xSamples;
        final float[] ySamples = this.ySamples;
        final long[] timeSamples = this.timeSamples;
        final int sampleIndex = this.sampleIndex;
        final int N = VELOCITY_SAMPLES;
        int index = sampleIndex;

        // If the newest slot is empty, index stays on it, n is 1, and both velocities come out 0.
        if (timeSamples[sampleIndex] != Long.MIN_VALUE) {
            // Go back in time for MAX_INT_MILLISEC.
            final float deltaTime = timeSamples[sampleIndex] - MAX_INT_MILLISEC;
            // Go back in time as far as possible.
            int prevIndex = (sampleIndex + N - 1) % N;
            // Stops at the first slot older than the cutoff or after a full turn. With times 100,
            // 150, 250 and 320 (newest), the cutoff is 120, so index ends on 150.
            while (timeSamples[prevIndex] >= deltaTime && prevIndex != sampleIndex) {
                index = prevIndex;
                prevIndex = (prevIndex + N - 1) % N;
            }
        }

        final float x = xSamples[index];
        final float y = ySamples[index];
        final long t = timeSamples[index];
        // Counts the samples from index to the newest inclusive, 3 in that example; above 3 the
        // newest is left out.
        int n = (sampleIndex - index + N) % N + 1;
        if (n > 3) {
            // Leave out the newest sample.
            n -= 1;
        }
        // Each later sample's velocity is measured from the oldest kept one and scaled by units
        // per ms of event time. It is then averaged with the running value, so later samples weigh
        // more. From x 0 at 150, x 50 at 250 and x 120 at 320 with units 1000, the steps are 500
        // and then (706 + 500) / 2 ≈ 603.
        for (int i = 1; i < n; i++) {
            int nextIndex = (index + i) % N;
            int dt = (int) (timeSamples[nextIndex] - t);
            float dx;
            float dy;
            // A sample with the same time as the oldest keeps the running value, avoiding a
            // division by zero.
            if (dt == 0) {
                dx = totalX;
                dy = totalY;
            } else {
                dx = (xSamples[nextIndex] - x) / dt * units;
                if (totalX != 0) {
                    dx = (dx + totalX) * 0.5f;
                }
                dy = (ySamples[nextIndex] - y) / dt * units;
                if (totalY != 0) {
                    dy = (dy + totalY) * 0.5f;
                }
            }
            totalX = dx;
            totalY = dy;
        }

        // Clamps each axis to ±maxVelocity while keeping its sign.
        xVelocity = (totalX < 0.0f ? Math.max(totalX, -maxVelocity) : Math.min(totalX, maxVelocity));
        yVelocity = (totalY < 0.0f ? Math.max(totalY, -maxVelocity) : Math.min(totalY, maxVelocity));
    }

    public float getXVelocity() {
        return xVelocity;
    }

    public float getYVelocity() {
        return yVelocity;
    }
}
