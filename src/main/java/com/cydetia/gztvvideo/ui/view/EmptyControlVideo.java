/*
 * Provides a GSYVideoPlayer view with every standard control hidden, so only the video surface
 * shows, plus a method to change how the picture is scaled. Each constructor runs iniView after
 * the superclass has built its views from the layout that getLayoutId names.
 */
package com.cydetia.gztvvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cydetia.gztvvideo.R;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        iniView();
    }

    public EmptyControlVideo(Context context) {
        super(context);
        iniView();
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }
    /**
     * Hides the top and bottom bars, buttons, loading and progress bars, lock, thumbnail and time
     * labels.
     */
    private void iniView(){
        setViewShowState(mBottomContainer, View.GONE);
        setViewShowState(mTopContainer, View.GONE);
        setViewShowState(mLockScreen, View.GONE);
        setViewShowState(mLoadingProgressBar, View.GONE);
        setViewShowState(mTopContainer, View.GONE);
        setViewShowState(mThumbImageView, View.GONE);
        setViewShowState(mBottomProgressBar, View.GONE);
        setViewShowState(mStartButton, View.GONE);
        setViewShowState(mLoadingProgressBar, View.GONE);
        setViewShowState(mFullscreenButton, View.GONE);
        setViewShowState(mBackButton, View.GONE);
        setViewShowState(mProgressBar, View.GONE);
        setViewShowState(mCurrentTimeTextView, View.GONE);
        setViewShowState(mTotalTimeTextView, View.GONE);
    }

    /**
     * Sets the library-wide static show type in GSYVideoType, then makes this player re-apply it
     * to its texture view, so the new scaling shows at once.
     */
    public void resolveTypeUI(int showType) {
        GSYVideoType.setShowType(showType);
        changeTextureViewShowType();
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }
}
