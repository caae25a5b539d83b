/*
 * A TextView close button whose background is a single GradientDrawable held in closeBg. The
 * colour and radius setters change that drawable in place, and setRewardCloseBg swaps it out or
 * back.
 */
package com.vivo.mobilead.unified.base.floatlayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The layer's close button: a "×" on a rounded background that is a left-to-right gradient of
 * up to three colours.
 */
public class CloseView extends TextView {
    private static final String DEFAULT_COLOR = "#59000000";

    private final GradientDrawable closeBg = new GradientDrawable();

    public CloseView(Context context) {
        super(context);
        setText("×");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        closeBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // All three stops share one colour, so the default background is flat.
        setBackgroundColors(DEFAULT_COLOR, DEFAULT_COLOR, DEFAULT_COLOR);
        setBackground(closeBg);
    }

    /**
     * Colours as "#AARRGGBB" strings, for the left edge, the middle and the right edge.
     */
    public void setBackgroundColors(String startColor, String centerColor, String endColor) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and the
        // gradient then keeps its old colours.
        closeBg.setColors(new int[]{
                Color.parseColor(startColor), Color.parseColor(centerColor), Color.parseColor(endColor)});
    }

    /**
     * The radius is in px, as the caller worked it out for {@code context}'s screen; a negative
     * radius (a banner smaller than its margin) gives square corners.
     */
    public void setCornerRadius(Context context, float radius) {
        // context is unused here; max clamps, so -3 px becomes 0.
        closeBg.setCornerRadius(Math.max(0f, radius));
    }

    /**
     * The background of the rewarded-ad close button; null goes back to the gradient background.
     */
    public void setRewardCloseBg(Drawable drawable) {
        // closeBg is the same object the setters change, so going back brings the latest colours
        // and radius.
        setBackground(drawable != null ? drawable : closeBg);
    }
}
