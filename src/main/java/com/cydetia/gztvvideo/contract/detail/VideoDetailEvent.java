/*
 * Carries either a Video or a VideoHistory. Each constructor sets only one of them, so the getter
 * for the other returns null and callers must check which one is present.
 */
package com.cydetia.gztvvideo.contract.detail;

import com.cydetia.gztvvideo.contract.history.VideoHistory;
import com.cydetia.gztvvideo.model.video.Video;

public class VideoDetailEvent {
    private Video video;
    private VideoHistory videoHistory;

    public VideoDetailEvent(Video video) {
        this.video = video;
    }

    public VideoDetailEvent(VideoHistory videoHistory) {
        this.videoHistory = videoHistory;
    }

    public Video getVideo() {
        return video;
    }

    public VideoHistory getVideoHistory() {
        return videoHistory;
    }


}
