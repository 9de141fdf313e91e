/*
 * Pairs a banner image with the VideoInfo it opens.
 */
package com.cydetia.gztvvideo.model.video.ry;

public class Banner {

    private VideoInfo video;
    private String image;

    public VideoInfo getVideo() {
        return video;
    }

    public String getImage() {
        return image;
    }
}
