/*
 * Builds a solid-color rounded rectangle in code with its own radius for each corner.
 */
package com.cydetia.gztvvideo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class MyShape {

    public static Drawable setMyshape(Context context, int topLeft, int topRight, int bottomRight, int bottomLeft, int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable takes an x and a y radius per corner, clockwise from top-left, so each
        // value appears twice; the radii are raw pixels, not dp.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(context.getResources().getColor(colorRes));
        return drawable;
    }
}
