/*
 * Carries only an integer favourite status for a video.
 */
package com.cydetia.gztvvideo.model.video.ry;

public class Favorite {

    private int status;

    public int getStatus() {
        return status;
    }
}
