/*
 * Position at time flingTime on a move from startPos to endPos that speeds up over the first half
 * of duration and slows over the second half; past duration it returns endPos. For 0 to 100 over
 * 100, time 20 gives 8, time 50 gives 50, and time 100 gives 100.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils;

public class FlingMath {
    public static float computeFlingDistance(float startPos, float endPos, long duration, long flingTime) {
        float accel = 0f;
        float offset = 0;
        float totalDistance = endPos;
        long flingDuration = duration >> 1;
        float b = (endPos - startPos) / (flingDuration * flingDuration);
        float a = b * flingDuration;
        long fTime = flingTime;
        if (fTime <= duration) {
			if (fTime <= duration >> 1) {
				// The integer shift truncates odd times, so time 21 gives 21 × 0.04 × 10 = 8.4.
				offset = fTime * b * (fTime >> 1);
			} else if (fTime > duration >> 1) {
				accel = b * (duration >> 1) * (duration >> 1) / 2;
				fTime -= duration >> 1;
				offset = a * fTime - b * fTime * (fTime >> 1);
			}
			totalDistance = accel + startPos + offset;
		}
        return totalDistance;
    }
}
