/*
 * Resolves a string resource through the given context, so the text follows that context's locale.
 */
package com.cydetia.gztvvideo.utils;

import android.content.Context;

public class LanguageUtil {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
