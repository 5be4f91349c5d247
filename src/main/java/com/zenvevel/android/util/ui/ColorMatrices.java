/*
 * Holds 4x5 colour matrices in Android ColorMatrix row order (R, G, B, A rows, with the fifth
 * column an additive offset) and picks one per ThemeColor. The fixed matrices are shared static
 * arrays, so a caller that writes into the array from getMatrix changes it for every later caller.
 * createOffsetMatrix builds a new array on each call.
 */
package com.zenvevel.android.util.ui;

public final class ColorMatrices {
    static final float blueMatrix[] =
            {
                    // @formatter:off
                    1, 0, 0, 0, 50,
                    0, 1, 0, 0, 80,
                    0, 0, 1, 0, 255,
                    0, 0, 0, 1, 0
            // @formatter:on
            };

    static final float greenMatrix[] =
            {
                    // @formatter:off
                    1, 0, 0, 0, 0,
                    0, 1, 0, 0, 100,
                    0, 0, 1, 0, 0,
                    0, 0, 0, 1, 0
            // @formatter:on
            };

    /**
     * Zero multipliers on the colour rows replace every pixel's red, green and blue with 110 while
     * keeping alpha.
     */
    static final float grayMatrix[] =
            {
                    // @formatter:off
                    0, 0, 0, 0, 110,
                    0, 0, 0, 0, 110,
                    0, 0, 0, 0, 110,
                    0, 0, 0, 1, 0
            // @formatter:on
            };

    static final float darkMatrix[] =
            {
                    // @formatter:off
                    1, 0, 0, 0, -20,
                    0, 1, 0, 0, -20,
                    0, 0, 1, 0, -20,
                    0, 0, 0, 1, 0
            // @formatter:on
            };

    static final float lightMatrix[] =
            {
                    // @formatter:off
                    1, 0, 0, 0, 20,
                    0, 1, 0, 0, 20,
                    0, 0, 1, 0, 20,
                    0, 0, 0, 1, 0
            // @formatter:on
            };

    /**
     * Shifts red, green and blue by the same offset and leaves alpha; offset 20 gives the same
     * values as lightMatrix, and -20 the same as darkMatrix.
     */
    static public float[] createOffsetMatrix(int offset) {
        float result[] =
                {
                        // @formatter:off
                        1, 0, 0, 0, offset,
                        0, 1, 0, 0, offset,
                        0, 0, 1, 0, offset,
                        0, 0, 0, 1, 0
                // @formatter:on
                };
        return result;
    }

    public static float[] getMatrix(ThemeColor theme) {
        float[] matrix;
        switch (theme) {
        case blue:
            matrix = blueMatrix;
            break;
        case green:
            matrix = greenMatrix;
            break;
        case dark:
            matrix = darkMatrix;
            break;
        case light:
            matrix = lightMatrix;
            break;
        // gray and self reach this branch, so both get darkMatrix.
        default:
            matrix = darkMatrix;
        }
        return matrix;
    }

}
