/*
 * Holds the app folder path on external storage and the update package path built under it.
 */
package com.cydetia.gztvvideo;

import android.os.Environment;

public class Const {
    public static String EXTERNAL_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/gztvvideo";
    public static String EXTERNAL_FILE_UPDATE_APK_PATH = EXTERNAL_FILE_PATH + "/update.apk";
}
