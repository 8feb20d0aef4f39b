/*
 * Shapes a detached floating island from one layout column sample. Elevation is the sample height
 * minus sea level. The top lifts that elevation onto a base Y, and the bottom hangs a tapered
 * thickness below the top. Both sloped and density return a fixed negative value where elevation
 * is at most 0.5, and otherwise a clamped signed distance to those contours.
 */
package com.zalletec.rangesworldgen;

/**
 * Shape of the detached floating islands. An island's elevation above sea level
 * is lifted onto a base height to give its top, and its underside hangs below
 * that top by a thickness that grows with elevation and tapers near the rim.
 */
public final class FloatingIslandShape {
    /** Y span of the floating-island noise. */
    public static final int NOISE_MIN_Y = 32;
    public static final int NOISE_MAX_Y_EXCLUSIVE = 320;
    private static final double SEA_LEVEL = 63.0;
    private static final double MIN_THICKNESS = 6.0;
    private static final double THICKNESS_PER_BLOCK = 1.6;
    private static final double EDGE_TAPER_HEIGHT = 7.0;
    private static final double ZERO_THRESHOLD = 0.5;

    private FloatingIslandShape() {
    }

    /** Clamped slope toward the island top; -0.8 where there is no island. */
    public static double sloped(IslandLayout.Sample sample, int y, int baseY) {
        double elevation = elevation(sample);
        if (elevation <= ZERO_THRESHOLD) {
            return -0.8;
        }
        // Worked: top 170 and y 150 give 20 * 0.025 = 0.5. The clamp reaches 0.8 from 32 blocks
        // below the top and -0.8 from 32 blocks above it.
        double value = (top(sample, baseY) - y) * 0.025;
        return Math.max(-0.8, Math.min(0.8, value));
    }

    /** Dense contour field for exactly one detached island at an exact Y. */
    public static double density(IslandLayout.Sample sample, int y, int baseY, int maxThickness) {
        if (elevation(sample) <= ZERO_THRESHOLD) {
            return -1.0;
        }

        double distanceFromLowerContour = y - bottom(sample, baseY, maxThickness);
        double distanceFromUpperContour = top(sample, baseY) - y;
        // The nearer contour decides, and the result is positive only between bottom and top.
        // Example: top 170, bottom 150 and y 165 give min(15, 5) = 5, and 5 * 0.07 = 0.35.
        double signedDistance = Math.min(distanceFromLowerContour, distanceFromUpperContour);
        return Math.max(-1.0, Math.min(1.0, signedDistance * 0.07));
    }

    public static double top(IslandLayout.Sample sample, int baseY) {
        return baseY + elevation(sample);
    }

    public static double bottom(IslandLayout.Sample sample, int baseY, int maxThickness) {
        double elevation = Math.max(0.0, elevation(sample));
        // Example: elevation 3.5 gives taper 0.5 and thickness min(cap, 6 + 5.6) * 0.5 = 5.8. From
        // elevation 7 up the taper is 1, so only the rims thin out.
        double taper = Math.min(1.0, elevation / EDGE_TAPER_HEIGHT);
        double thickness = Math.min(maxThickness, MIN_THICKNESS + THICKNESS_PER_BLOCK * elevation) * taper;
        return top(sample, baseY) - thickness;
    }

    public static double elevation(IslandLayout.Sample sample) {
        return sample.height() - SEA_LEVEL;
    }
}
