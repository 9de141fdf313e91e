/*
 * Converts between dp and pixels with the display density, adding 0.5 before truncation to round;
 * at density 1.5, 10 dp gives 15.
 */
package com.cydetia.gztvvideo.utils;

import android.content.Context;

public class ImageUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
