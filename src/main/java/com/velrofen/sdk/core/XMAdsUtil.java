/*
 * Reads the display metrics from the context that XMAdsManager holds, so the size follows that
 * context's resources; every call returns a new Point.
 */
package com.velrofen.sdk.core;

import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Helpers for the ad medians. XMAdsManager must have been initialised, as its context is used.
 */
public class XMAdsUtil {
    /**
     * The display size in pixels, as x (width) and y (height).
     */
    public static Point getScreenSize() {
        DisplayMetrics dm = XMAdsManager.getInstance().getContext().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
