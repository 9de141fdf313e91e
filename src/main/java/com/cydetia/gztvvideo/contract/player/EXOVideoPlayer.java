/*
 * Lazily created singleton that opens NewEXOPlayerPhoneActivity and hands it the playback details.
 * setVideo stores a Video in a static field. play copies its arguments and that Video into an
 * EXOPlayerEvent, starts the activity, then posts the event sticky on the default EventBus for the
 * new screen to pick up when it subscribes. Only setVideo writes the stored Video, so later play
 * calls reuse it until it is replaced.
 */
package com.cydetia.gztvvideo.contract.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cydetia.gztvvideo.model.video.Video;

import org.greenrobot.eventbus.EventBus;

public class EXOVideoPlayer implements IVideoPlayer {
    /**
     * volatile lets the double-checked locking in getInstance publish only a fully constructed
     * instance.
     */
    private static volatile EXOVideoPlayer mInstance;
    private static Video mVideo;

    private EXOVideoPlayer() {
    }

    /**
     * Package-private, so only code in this package can obtain the player.
     */
    static EXOVideoPlayer getInstance() {
        if (mInstance == null) {
            synchronized (EXOVideoPlayer.class) {
                if (mInstance == null) {
                    mInstance = new EXOVideoPlayer();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void setVideo(Video video) {
        mVideo = video;
    }

    @Override
    public void play(Activity activity, String path, int videoId, String videoName, int chapterId, String chapterName, int dramaId, String videoPic, int lastPosition) {
        // 进入播放器界面
        Intent intent = new Intent(activity, NewEXOPlayerPhoneActivity.class);
        EXOPlayerEvent event = new EXOPlayerEvent();
        event.setUrl(path);
        event.setVideoid(videoId);
        event.setTitle(videoName);
        event.setChapterid(chapterId);
        event.setSubtitle(chapterName);
        event.setCurrentPart(dramaId);
        event.setPicUrl(videoPic);
        event.setLastPosition(lastPosition);
        if (mVideo != null) {
            event.setVideo(mVideo);
        }
        activity.startActivity(intent);
        // Posting after startActivity still reaches the screen because sticky events are kept and
        // delivered when the subscriber registers.
        EventBus.getDefault().postSticky(event);
    }

    private boolean isPhone(Activity context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
