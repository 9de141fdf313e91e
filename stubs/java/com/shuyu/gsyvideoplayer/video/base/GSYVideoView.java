// Stand-in for GSYVideoPlayer's GSYVideoView, with its render, control and base-player layers folded in:
// a FrameLayout that inflates getLayoutId(), fills the control fields by id, and plays through
// android.media.MediaPlayer onto a SurfaceView in surface_container, reporting CURRENT_STATE_* changes.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class GSYVideoView extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected View mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTopContainer;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mLockScreen;
    protected View mLoadingProgressBar;
    protected View mThumbImageView;
    protected TextView mTitleTextView;
    protected ViewGroup mTextureViewContainer;

    protected int mCurrentState = -1;
    private GSYStateUiListener mStateUiListener;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private int mBackUpPlayingBufferState = -1;
    private String mUrl;
    private final Map<String, String> mMapHeadData = new HashMap<>();
    private long mSeekOnStart;
    private float mSpeed = 1;
    private int mVideoWidth, mVideoHeight;
    private SurfaceHolder mHolder;
    private final SurfaceView mRenderView;
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            setProgressAndTime(getCurrentPositionWhenPlaying(), getDuration());
            postDelayed(this, 1000);
        }
    };

    public GSYVideoView(Context context) {
        this(context, null);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = find("surface_container");
        mStartButton = find("start");
        mBackButton = find("back");
        mFullscreenButton = find("fullscreen");
        mProgressBar = find("progress");
        mCurrentTimeTextView = find("current");
        mTotalTimeTextView = find("total");
        mBottomContainer = find("layout_bottom");
        mTopContainer = find("layout_top");
        mBottomProgressBar = find("bottom_progressbar");
        mLockScreen = find("lock_screen");
        mLoadingProgressBar = find("loading");
        mTitleTextView = find("title");
        // The library renders on a TextureView unless another render type is set, but this stub
        // always draws on a SurfaceView.
        mRenderView = new SurfaceView(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
                int type = GSYVideoType.getShowType();
                float ratio = type == GSYVideoType.SCREEN_TYPE_16_9 ? 16f / 9 : type == GSYVideoType.SCREEN_TYPE_4_3 ? 4f / 3
                        : type == GSYVideoType.SCREEN_TYPE_18_9 ? 2f : type == GSYVideoType.SCREEN_MATCH_FULL || mVideoHeight == 0
                        ? 0 : (float) mVideoWidth / mVideoHeight;
                if (ratio > 0) {
                    // fit inside the container; SCREEN_TYPE_FULL fills it and crops the overflow
                    if ((w > h * ratio) != (type == GSYVideoType.SCREEN_TYPE_FULL)) w = (int) (h * ratio);
                    else h = (int) (w / ratio);
                }
                setMeasuredDimension(w, h);
            }
        };
        mRenderView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mHolder = holder;
                if (mMediaPlayer != null) mMediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mHolder = null;
                if (mMediaPlayer != null) mMediaPlayer.setDisplay(null);
            }
        });
        mTextureViewContainer.addView(mRenderView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private <T extends View> T find(String id) {
        return findViewById(getResources().getIdentifier(id, "id", getContext().getPackageName()));
    }

    public abstract int getLayoutId();

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    protected void changeTextureViewShowType() {
        mRenderView.requestLayout();
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        mStateUiListener = listener;
    }

    // subclasses may override to update their controls; call super to keep the state and the listener
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_PLAYING) startProgressTimer();
        else if (state != CURRENT_STATE_PLAYING_BUFFERING_START) cancelProgressTimer();
        if (mStateUiListener != null) mStateUiListener.onStateChanged(state);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setMapHeadData(Map<String, String> headData) {
        if (headData != null) {
            mMapHeadData.clear();
            mMapHeadData.putAll(headData);
        }
    }

    /**
     * cacheWithPlay is ignored here, so a stream is never cached, whereas the library turns on
     * caching while playing.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        if (mTitleTextView != null) mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * cachePath is ignored as well, though the library keeps its cache in that folder.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        setMapHeadData(mapHeadData);
        return setUp(url, cacheWithPlay, title);
    }

    /**
     * Empty in this stub, while the library uses the flag to decide whether full screen goes
     * through its orientation helper.
     */
    public void setNeedOrientationUtils(boolean need) {
    }

    public void startPlayLogic() {
        releasePlayer();
        MediaPlayer mp = mMediaPlayer = new MediaPlayer();
        mp.setOnPreparedListener(m -> {
            mPrepared = true;
            m.start();
            if (mSpeed != 1) m.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
            setStateAndUi(CURRENT_STATE_PLAYING);
            if (mSeekOnStart > 0) {
                m.seekTo((int) mSeekOnStart);
                mSeekOnStart = 0;
            }
        });
        mp.setOnInfoListener((m, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mPrepared && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) {
                mBackUpPlayingBufferState = mCurrentState;
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mBackUpPlayingBufferState != -1) {
                if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) setStateAndUi(mBackUpPlayingBufferState);
                mBackUpPlayingBufferState = -1;
            }
            return false;
        });
        mp.setOnErrorListener((m, what, extra) -> {
            if (what != 38 && what != -38) {
                mPrepared = false;
                setStateAndUi(CURRENT_STATE_ERROR);
            }
            return true;
        });
        mp.setOnCompletionListener(m -> setStateAndUi(CURRENT_STATE_AUTO_COMPLETE));
        mp.setOnVideoSizeChangedListener((m, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            mRenderView.requestLayout();
        });
        if (mHolder != null) mp.setDisplay(mHolder);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            mp.setDataSource(getContext(), Uri.parse(mUrl), mMapHeadData);
            mp.prepareAsync();
        } catch (Exception e) {
            // an unplayable source reports an error later on the main thread, as a dead stream does
            post(() -> {
                if (mMediaPlayer == mp) setStateAndUi(CURRENT_STATE_ERROR);
            });
        }
    }

    private void releasePlayer() {
        cancelProgressTimer();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mBackUpPlayingBufferState = -1;
        mVideoWidth = mVideoHeight = 0;
    }

    public void release() {
        if (mMediaPlayer != null) {
            releasePlayer();
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void seekTo(long position) {
        if (position > 0 && mPrepared) mMediaPlayer.seekTo((int) position);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mPrepared) mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPositionWhenPlaying() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * The library returns its shared GSYVideoManager. This stub returns a bridge that reads only
     * this view's player, giving 0 before it is prepared.
     */
    public GSYVideoViewBridge getGSYVideoManager() {
        return () -> mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void onVideoPause() {
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * The seek argument is ignored here, whereas the library seeks back to the position saved on
     * pause when it is true.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE && mMediaPlayer != null) {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    protected void startProgressTimer() {
        cancelProgressTimer();
        post(mProgressTask);
    }

    protected void cancelProgressTimer() {
        removeCallbacks(mProgressTask);
    }

    // called every second while playing: moves the progress bar (0-100) and the time texts when the layout has them
    protected void setProgressAndTime(long position, long duration) {
        if (mProgressBar != null && duration > 0) mProgressBar.setProgress((int) (position * 100 / duration));
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(stringForTime(position));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(stringForTime(duration));
    }

    private static String stringForTime(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
