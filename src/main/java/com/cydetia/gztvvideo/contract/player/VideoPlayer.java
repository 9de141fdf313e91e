/*
 * Returns the one player from EXOVideoPlayer.getInstance() as the IVideoPlayer callers use.
 */
package com.cydetia.gztvvideo.contract.player;

import android.app.Activity;

public class VideoPlayer {
    public static IVideoPlayer getVideoPlayer(Activity activity) {
        return EXOVideoPlayer.getInstance();
    }
}
