/*
 * Returns the current display size in pixels as a two-element array, width first, then height.
 */
package com.cydetia.gztvvideo.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommonUtils {

    public static int[] getScreenResolutions(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
