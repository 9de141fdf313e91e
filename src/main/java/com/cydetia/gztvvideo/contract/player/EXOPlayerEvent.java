/*
 * Mutable holder of what the player screen needs for one playback. It holds the stream url, video
 * and chapter ids, title and subtitle, episode number, cover url, resume position and the full
 * Video. EXOVideoPlayer.play fills it and posts it as a sticky EventBus event, so a subscriber
 * registered later still receives it. Unset ints stay 0 and unset references stay null.
 */
package com.cydetia.gztvvideo.contract.player;

import com.cydetia.gztvvideo.model.video.Video;

public class EXOPlayerEvent {
    private String url;
    private int videoid;
    private String title;
    private int chapterid;
    private String subtitle;
    /**
     * Filled from play's dramaId argument.
     */
    private int currentPart;
    private String picUrl;
    private int lastPosition;
    /**
     * Stays null when no Video was set on the player before play.
     */
    private Video video;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCurrentPart() {
        return currentPart;
    }

    public void setCurrentPart(int currentPart) {
        this.currentPart = currentPart;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
