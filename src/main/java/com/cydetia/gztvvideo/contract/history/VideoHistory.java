/*
 * Serializable record of one watched video: ids, title, poster url, subtitle and url, the playback
 * point lastPosition with duration, paging fields, and the Video itself. VideoHistoryAdapter shows
 * picUrl, title and subTitle on each card.
 */
package com.cydetia.gztvvideo.contract.history;

import com.cydetia.gztvvideo.model.video.Video;
import java.io.Serializable;

public class VideoHistory implements Serializable {

    private int videoId;
    private String title;
    /**
     * lastPosition and duration are plain ints; nothing here checks that lastPosition stays within
     * duration.
     */
    private int lastPosition;
    private int duration;
    private String picUrl;
    private int chapterId;
    private String subTitle;
    /**
     * Kept apart from picUrl, which is the card image.
     */
    private String url;
    private int current_page;
    private int pageCount;
    private int pageItemNum;
    /**
     * Held as a field, so serializing a history also serializes this Video.
     */
    private Video video;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageItemNum(int pageItemNum) {
        this.pageItemNum = pageItemNum;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
