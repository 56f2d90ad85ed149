/*
 * Builds shape drawables in code rather than from drawable resources.
 */
package com.welvavan.sdk.framework.base.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class UtilsBitmap {

    private UtilsBitmap() {
    }

    /** A rectangle filled with fillColor, with rounded corners and an optional stroke. */
    public static Drawable getStrokeRectDrawable(int strokeWidth, int strokeColor, int fillColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        // A strokeWidth of 0 draws no outline, while the fill still shows.
        drawable.setStroke(strokeWidth, strokeColor);
        // The radius is in pixels and applies to all four corners alike.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
