/*
 * Contract for starting playback: a Video may be set first, then play receives the path, ids,
 * names, cover and resume position.
 */
package com.cydetia.gztvvideo.contract.player;

import android.app.Activity;

import com.cydetia.gztvvideo.model.video.Video;

/**
 * 播放器接口
 */
public interface IVideoPlayer {
    void setVideo(Video video);

    void play(Activity activity, String path, int videoId, String videoName, int chapterId, String chapterName, int dramaId, String videoPic, int lastPosition);
}
