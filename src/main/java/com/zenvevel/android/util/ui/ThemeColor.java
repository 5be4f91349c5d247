package com.zenvevel.android.util.ui;

/** Available colors for themes. */
public enum ThemeColor {
    /**
     * Only blue, green, dark and light have their own case in ColorMatrices.getMatrix.
     */
    blue, green, gray, dark, light, self
};
