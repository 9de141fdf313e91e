/*
 * Holds small app settings as strings in a private SharedPreferences store named model, shared
 * through one static instance. Each setter writes one key through put, and each getter reads it
 * back with a default. A setting that was never written yields exo for the video engine and
 * live_EXO for the live player index.
 */
package com.cydetia.gztvvideo.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Model {

    private static final Model data = new Model();

    public static Model getData() {
        return data;
    }

    /**
     * Looks the store up on every call, so any Context works, including an activity's.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("model", Context.MODE_PRIVATE);
    }

    private void put(Context context, String key, String value) {
        // apply writes to disk in the background, but a getter called right afterwards already
        // sees the new value in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public void setLastPlayUrl(Context context, String url) {
        put(context, "last_play_url", url);
    }

    public void setLastPlayName(Context context, String name) {
        put(context, "last_play_name", name);
    }

    public String getVideoEngine(Context context) {
        // Returns exo until a value has been stored under video_engine.
        return prefs(context).getString("video_engine", "exo");
    }

    public void setAccount(Context context, String account) {
        put(context, "account", account);
    }

    public void setPassword(Context context, String password) {
        put(context, "password", password);
    }

    public String getLivePlayerIndex(Context context) {
        // setLivePlayerIndex writes this same key; the default is live_EXO.
        return prefs(context).getString("live_player_index", "live_EXO");
    }

    public void setLivePlayerIndex(Context context, String index) {
        put(context, "live_player_index", index);
    }
}
