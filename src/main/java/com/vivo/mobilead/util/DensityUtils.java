/*
 * Reads widths, heights and density from the context's resources, so the results follow that
 * context's configuration.
 */
package com.vivo.mobilead.util;

import android.content.Context;

/**
 * Screen sizes and dp conversion, read from the context's display metrics.
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounded to the nearest pixel, so 6.67 dp at density 3 gives 20 px.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values, while a negative dp rounds toward
        // zero, so -1 dp at density 3 gives -2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
