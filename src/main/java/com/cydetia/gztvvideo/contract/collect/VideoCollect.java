/*
 * Serializable record of a favorite: the Video itself, an engine name string and the paging fields
 * current_page, pageCount and pageItemNum. Java serialization writes the Video along with it, so
 * Video must be serializable too for a write to succeed.
 */
package com.cydetia.gztvvideo.contract.collect;

import com.cydetia.gztvvideo.model.video.Video;
import java.io.Serializable;

public class VideoCollect implements Serializable {

    private Video video;
    private String videoEngine;
    private int current_page;
    private int pageCount;
    private int pageItemNum;

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public String getVideoEngine() {
        return videoEngine;
    }

    public void setVideoEngine(String videoEngine) {
        this.videoEngine = videoEngine;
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
}
