/*
 * Wraps one private SharedPreferences file named "share". The recommendation, user and
 * live-history helpers all store plain strings under caller-given keys in that same file, so they
 * overwrite each other if keys collide. Writes use apply, which returns before the data reaches
 * disk.
 */
package com.cydetia.gztvvideo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetia.gztvvideo.VideoConfig;

public class ShareUitls {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getRecommend(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putRecommend(Context context, String key, String json) {
        putString(context, key, json);
    }

    public static void putUserString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static VideoConfig.DECODER getUsingMediaCodec(Context context, String key, int def) {
        // The decoder is kept as its enum ordinal and read back by index, so def and the stored
        // number must be valid indices, and reordering DECODER changes what stored numbers mean.
        return VideoConfig.DECODER.values()[prefs(context).getInt(key, def)];
    }

    public static void putUsingMediaCodec(Context context, String key, VideoConfig.DECODER value) {
        prefs(context).edit().putInt(key, value.ordinal()).apply();
    }

    public static String getLiveHistory(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putLiveHistory(Context context, String key, String value) {
        putString(context, key, value);
    }
}
