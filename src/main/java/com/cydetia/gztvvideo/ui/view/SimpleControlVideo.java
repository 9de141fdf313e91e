/*
 * Adds a key-driven overlay to the GSY standard player. A seek is two steps: setProgress only
 * moves a preview and shows the controller, then seekTo commits, hides the preview and restarts
 * the progress timer if playing. Each show or function-block toggle restarts one delayed hide
 * runnable through initCounter, so the controller disappears five seconds after the last
 * interaction unless the function block is open. The view fields are looked up right after the
 * superclass constructor, so they rely on it having inflated the layout from getLayoutId.
 */
package com.cydetia.gztvvideo.ui.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.cydetia.gztvvideo.R;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 电视点播播放器：控制栏(标题、进度、快进快退预览)与功能区(选集/线路/倍速/画面比例)，全部由按键驱动
 */
public class SimpleControlVideo extends StandardGSYVideoPlayer {
    /**
     * Milliseconds the controller stays up after the latest initCounter call.
     */
    private static final int HIDE_DELAY = 5000;
    private View controllerBlock;
    private View functionBlock;
    private TitleSeekBar seekPreview;
    private SeekBar seekbar;
    // 无按键一段时间后隐藏控制栏(功能区打开时不隐藏)
    private final Runnable hideController = () -> {
        if (functionBlock.getVisibility() != VISIBLE) controllerBlock.setVisibility(GONE);
    };

    public SimpleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        controllerBlock = findViewById(R.id.controller_block);
        functionBlock = findViewById(R.id.function_block);
        seekPreview = findViewById(R.id.seek_preview);
        seekbar = findViewById(R.id.seekbar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.simple_control_video;
    }

    /**
     * GSYVideoType holds the show type statically, so this changes the aspect mode for every
     * player, then re-lays out this player's texture view with it.
     */
    public void resolveTypeUI(int showType) {
        GSYVideoType.setShowType(showType);
        changeTextureViewShowType();
    }

    public void stopProgressTimer() {
        cancelProgressTimer();
    }

    // 快进快退预览，松键后才真正 seekTo
    public void setProgress(long position) {
        // Percent of duration as a float: 30,000 ms into a 120,000 ms video gives 25. A zero or
        // negative duration shows 0 instead of dividing by it.
        seekPreview.setProgress(getDuration() > 0 ? position * 100f / getDuration() : 0);
        // formatElapsedTime takes seconds, so 90,500 ms truncates to 90 s and prints 1:30.
        seekPreview.setProgressText(DateUtils.formatElapsedTime(position / 1000));
        seekPreview.setVisibility(VISIBLE);
        showController();
    }

    @Override
    public void seekTo(long position) {
        super.seekTo(position);
        seekPreview.setVisibility(INVISIBLE);
        // The timer restarts only when playing, so a seek while paused leaves progress updates
        // stopped.
        if (getCurrentState() == CURRENT_STATE_PLAYING) startProgressTimer();
    }

    @Override
    protected void setProgressAndTime(long position, long duration) {
        super.setProgressAndTime(position, duration);
        // This seekbar is set in whole seconds, truncating: 65,400 ms gives 65.
        seekbar.setProgress((int) (position / 1000));
    }

    public boolean isControllerVisible() {
        return controllerBlock.getVisibility() == VISIBLE;
    }

    public void showController() {
        controllerBlock.setVisibility(VISIBLE);
        initCounter();
    }

    // isShown 为 true 时隐藏功能区，否则显示并把焦点给第一个菜单
    public void toggleFunctionBlock(boolean isShown) {
        functionBlock.setVisibility(isShown ? GONE : VISIBLE);
        if (!isShown) functionBlock.requestFocus();
        // Restarting on close matters: a hide that fired while the block was open did nothing and
        // is not rescheduled, so this gives the controller a fresh five seconds.
        initCounter();
    }

    /**
     * Any state other than playing, such as paused or error, goes to onVideoResume.
     */
    public void togglePlayAndPause() {
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else {
            onVideoResume(false);
        }
    }

    public void initCounter() {
        // Removing first keeps at most one pending hide, so each call pushes the deadline to five
        // seconds from now.
        removeCallbacks(hideController);
        postDelayed(hideController, HIDE_DELAY);
    }
}
