/*
 * Writes a message to logcat at debug level under the caller's tag.
 */
package com.cydetia.gztvvideo.utils;

public class MyToash {

    public static void Log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
