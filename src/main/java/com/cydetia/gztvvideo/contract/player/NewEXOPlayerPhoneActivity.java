/*
 * Runs full-screen video playback for one video with several episodes and several sources per
 * episode, driven mostly by remote-control keys. A sticky EventBus event delivers the video,
 * episode index and resume position; changePlay then sets up the player view, and a state listener
 * reacts to preparing, playing, buffering, error and completion. The episode, source, speed and
 * screen-ratio menus are four fragments, swapped in as their tabs gain focus. A once-per-second
 * watchdog timer rotates to the next source when buffering lasts too long. History is saved
 * locally and sent to a server on stop, with an analytics event logged each time playback starts.
 */
package com.cydetia.gztvvideo.contract.player;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.VideoConfig;
import com.cydetia.gztvvideo.bean.ChapterListBean;
import com.cydetia.gztvvideo.bean.WatchlogBean;
import com.cydetia.gztvvideo.common.InternalFileSaveUtil;
import com.cydetia.gztvvideo.common.UiNew;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.contract.history.VideoHistory;
import com.cydetia.gztvvideo.contract.player.adapter.ChapterSourceAdapter;
import com.cydetia.gztvvideo.contract.player.adapter.EXOPlayListAdapter;
import com.cydetia.gztvvideo.contract.player.adapter.ScreenAdapter;
import com.cydetia.gztvvideo.contract.player.adapter.SpeedAdapter;
import com.cydetia.gztvvideo.contract.player.fragment.EpisodeFragment;
import com.cydetia.gztvvideo.contract.player.fragment.ScreenFragment;
import com.cydetia.gztvvideo.contract.player.fragment.SourceFragment;
import com.cydetia.gztvvideo.contract.player.fragment.SpeedFragment;
import com.cydetia.gztvvideo.model.Model;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.model.video.ry.Source;
import com.cydetia.gztvvideo.model.video.ry.VideoChapter;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.ui.view.SimpleControlVideo;
import com.cydetia.gztvvideo.utils.UserUtils;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * Implements the four menu adapters' click callbacks, so taps inside the fragments come back here
 * to switch episode, source, speed or screen ratio. Most state lives in fields shared by key
 * handlers, the player state listener and timer tasks, all of which update it on the UI thread.
 */
public class NewEXOPlayerPhoneActivity extends BaseActivity implements EXOPlayListAdapter.OnPartClickListener, SpeedAdapter.OnSpeedClickListener, ChapterSourceAdapter.OnSourceClickListener,ScreenAdapter.OnClickListener {

    /**
     * Drives only the once-per-second position sampler started when playback begins; it is
     * cancelled in onDestroy.
     */
    private Timer mTimer = new Timer();
    /**
     * Held so a new PLAYING state can cancel the previous sampler before scheduling another, which
     * keeps at most one sampler running.
     */
    private TimerTask mPositionTask;
    @BindView(R.id.player_view)
    SimpleControlVideo player_view;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.message)
    TextView messageView;
    @BindView(R.id.loading_view_root)
    View loadingViewRoot;
    @BindView(R.id.loading_text)
    TextView loadingText;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.controller_block)
    View controller_block;
    @BindView(R.id.controller_block_progress)
    View controller_block_progress;
    @BindView(R.id.function_block)
    View function_block;
    /**
     * In seconds, derived from the player's millisecond duration on first PLAYING; saveHistory
     * uses it for the 99% clamp.
     */
    private boolean isPrepare = false;
    private int videoDuration = 0; //视频总时长
    private int targetPosition = -1;
    private int videoCurrentPosition = 0;//视频当前播放位置
    /**
     * Set after the exit dialog has already saved history, so the saveHistory call in the
     * following onStop returns at once instead of writing a second entry.
     */
    private boolean isSave = false;
    private int currentAudioTrack = 0;

    //播放参数
    private String videoUrl;
    private int videoId, chapterId;//视频id
    private String title;//视频标题
    private String subTitle;//集数名称
    private String picUrl;//图片URL
    /**
     * A value of -1 means the incoming event carried no episode index; getParts then looks it up,
     * and the methods that index into the parts list return early while it stays -1.
     */
    private int currentPartPosition;//正在播放第几集(从小到大)
    /**
     * Resume point in seconds from the event; the PLAYING handler multiplies it by 1000 for seekTo
     * and then zeroes it so the jump happens only once.
     */
    private int lastPosition;//播放中断前播放时间


    @BindView(R.id.menu)
    View menuRoot;

    //
    private Video mVideo;
    /**
     * Labels and multipliers are parallel arrays: position i in the speed list maps to
     * functions[i] for display and speedList[i] for the player.
     */
    private static final String[] functions = new String[]{"0.5倍", "0.75倍", "1.0倍", "1.25倍", "1.5倍", "2.0倍"};
    private static final float[] speedList = new float[]{0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};
    /**
     * Index into the current episode's source list; 0 is also used when an episode has no source
     * list and plays its own URL.
     */
    private int currentSourcePosition;
    private ArrayList<Fragment> fragmentLists;
    private static final HashMap<String, Float> functionsMap = new HashMap<>();
    private Dialog mProgressDialog;
    private Timer mMenuTimer;
    private Timer mProgressTimer;
    public static final int PAGE_EPISODE = 0;
    public static final int PAGE_SOURCE = 1;
    public static final int PAGE_SPEED = 2;
    public static final int PAGE_SCREEN = 3;
    //更改菜单切换
    @BindView(R.id.common_episode_title)
    TextView common_episode_title;
    @BindView(R.id.current_episode_text)
    TextView current_episode_text;
    @BindView(R.id.common_episode_text)
    TextView common_episode_text;
    @BindView(R.id.common_source_title)
    TextView common_source_title;
    @BindView(R.id.current_source_text)
    TextView current_source_text;
    @BindView(R.id.common_source_text)
    TextView common_source_text;
    @BindView(R.id.common_speed_title)
    TextView common_speed_title;
    @BindView(R.id.current_speed_text)
    TextView current_speed_text;
    @BindView(R.id.common_speed_text)
    TextView common_speed_text;
    @BindView(R.id.common_screen_title)
    TextView common_screen_title;
    @BindView(R.id.current_screen_text)
    TextView current_screen_text;
    @BindView(R.id.common_screen_text)
    TextView common_screen_text;
    @BindView(R.id.common_function_episode)
    View common_function_episode;
    @BindView(R.id.common_function_source)
    View common_function_source;
    @BindView(R.id.common_function_speed)
    View common_function_speed;
    @BindView(R.id.common_function_screen)
    View common_function_screen;
    @BindView(R.id.buffer_loading)
    View buffer_loading;
    @BindView(R.id.id_tv_loadingmsg)
    TextView id_tv_loadingmsg;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Index into functions/speedList; the default 2 selects the 1f multiplier.
     */
    private int mCurrentSpeed = 2;
    /**
     * True while the function menu is open; key handlers then leave left/right and center to the
     * focused menu instead of seeking or pausing.
     */
    private boolean isFunctionDisplay = false;
    /**
     * Set on buffering start or error and cleared once playback resumes or a switch begins; the
     * watchdog task stops itself as soon as this is false.
     */
    private boolean isBuffering = false;
    /**
     * Index in this list is the position reported by onScreenClick, and newController selects
     * entry 0 as the default ratio.
     */
    private List<ScreenAdapter.Screen> screenTypeList = new ArrayList<>(Arrays.asList(new ScreenAdapter.Screen(GSYVideoType.SCREEN_TYPE_DEFAULT, "原始比例"), new ScreenAdapter.Screen(GSYVideoType.SCREEN_TYPE_16_9, "16:9"), new ScreenAdapter.Screen(GSYVideoType.SCREEN_TYPE_4_3, "4:3"), new ScreenAdapter.Screen(GSYVideoType.SCREEN_TYPE_18_9, "18:9"), new ScreenAdapter.Screen(GSYVideoType.SCREEN_MATCH_FULL, "全屏拉伸"), new ScreenAdapter.Screen(GSYVideoType.SCREEN_TYPE_FULL, "全屏裁减")));
    ArrayList<Video.Part> mParts = new ArrayList<>();//视频可能没有Parts

    protected Timer timer;
    /**
     * Accumulated seek offset in milliseconds, positive for forward and negative for back, added
     * to the current position by getSeekToTime and reset to 0 on key release.
     */
    private int seekTime = 0;
    /**
     * Step added per handled key press; replaced on first PLAYING by one hundredth of the
     * duration, so each step moves 1% of the video.
     */
    private int seekTimeInterval = 5000;
    /**
     * Acts as a one-step gate: onKeyDown sets it, the handler clears it after applying one step,
     * so repeated key-down events add one interval each rather than piling up.
     */
    private boolean isSeeking = false;
    public static final int FASTFORWARD = 1;
    public static final int REWIND = 2;
    /**
     * Receives the messages posted by updateFastForward on the main thread and turns each one into
     * a single seek step plus a progress preview.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FASTFORWARD:  // 快进
                    // Worked example: a one-hour video gives an interval of 36000 ms, so three
                    // right presses make seekTime 108000, previewing 108 seconds ahead.
                    seekTime = seekTime + seekTimeInterval;
                    player_view.stopProgressTimer();
                    if (isSeeking) {
                        // Only moves the progress display to the target; the real seek happens in
                        // onKeyUp, using the same getSeekToTime value.
                        player_view.setProgress(getSeekToTime());
                        isSeeking = false;
                    }
                    break;
                case REWIND:  // 快退
                    seekTime = seekTime - seekTimeInterval;
                    player_view.stopProgressTimer();
                    if (isSeeking) {
                        player_view.setProgress(getSeekToTime());
                        isSeeking = false;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player_phone);
        ButterKnife.bind(this);

        // Hides the status bar and keeps the screen awake for the whole time this activity is in
        // the foreground.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // New playback always starts on the first source; onEXOPlayerEvent resets this again for
        // each delivered video.
        currentSourcePosition = 0;

        //添加切换界面
        List<String> strings = new ArrayList<>(Arrays.asList(getString(R.string.episode_switch_title), getString(R.string.channel_switch_title), getString(R.string.speed_switch_title), getString(R.string.screen_title)));
        // Fragments are added at the PAGE_* indexes, so those constants are also list positions
        // used by focusListener and every cast below.
        fragmentLists = new ArrayList<>();
        fragmentLists.add(PAGE_EPISODE, new EpisodeFragment(this, strings.get(PAGE_EPISODE), PAGE_EPISODE));
        fragmentLists.add(PAGE_SOURCE, new SourceFragment(this, strings.get(PAGE_SOURCE), PAGE_SOURCE));
        fragmentLists.add(PAGE_SPEED, new SpeedFragment(this, strings.get(PAGE_SPEED), PAGE_SPEED));
        fragmentLists.add(PAGE_SCREEN, new ScreenFragment(this, strings.get(PAGE_SCREEN), PAGE_SCREEN));

        // Configures the player and its state listener before any URL is set; the URL arrives
        // later through the sticky event after onStart registers with EventBus.
        iniPlayer();
        id_tv_loadingmsg.setText("加载中...");
    }

    /**
     * Selects the Exo2 backend through PlayerFactory and installs a listener that maps player
     * states onto the loading overlays, the buffering watchdog, resume seeking and auto-advance.
     */
    private void iniPlayer() {
        //映射为Exo2播放器
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        //设置渲染类型
        GSYVideoType.setRenderType(1);
        //设置全屏按键功能,这是使用的是选择屏幕
        player_view.resolveTypeUI(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // The small buffering spinner is shown only when the full loading screen is hidden, so the
        // two indicators never stack.
        player_view.setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case GSYVideoView.CURRENT_STATE_PREPAREING:// 准备中
                        if (loadingViewRoot.getVisibility() != View.VISIBLE)
                            buffer_loading.setVisibility(View.VISIBLE);
                        break;
                    case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:// 开始缓冲
                        Toast.makeText(NewEXOPlayerPhoneActivity.this, "状态:开始缓冲", Toast.LENGTH_SHORT).show();
                        if (loadingViewRoot.getVisibility() != View.VISIBLE)
                            buffer_loading.setVisibility(View.VISIBLE);
                        // The flag must be set before autoChangeSource, which starts the watchdog
                        // only when buffering is true.
                        isBuffering = true;

                        // Also saves the current position as continuePosition, so a source switch
                        // triggered by the timeout resumes near this spot.
                        autoChangeSource();
                        break;
                    case GSYVideoView.CURRENT_STATE_PLAYING:// 正在播放
                        isBuffering = false;
                        // Overlays are visible only on first start or after a switch, so duration,
                        // seek bar range and seek step are recalculated just at those moments, not
                        // on every resume.
                        if (loadingViewRoot.getVisibility() == View.VISIBLE
                                || buffer_loading.getVisibility() == View.VISIBLE) {
                            loadingViewRoot.setVisibility(View.GONE);
                            buffer_loading.setVisibility(View.GONE);

                            // Duration comes in milliseconds; both the seek bar maximum and
                            // videoDuration are kept in whole seconds.
                            seekbar.setMax((int) (player_view.getDuration()) / 1000);
                            videoDuration = (int) player_view.getDuration() / 1000;
                            // Result is milliseconds per 1% of the video; a 45-minute video
                            // (2,700,000 ms) gives a 27,000 ms step.
                            seekTimeInterval = (int) player_view.getDuration() / 100;

                        }

                        // Resume from history happens only once playback has actually started,
                        // since seeking before then would have no loaded media to seek in.
                        if (lastPosition > 0) {
                            Toast.makeText(NewEXOPlayerPhoneActivity.this,
                                    "正在跳转至历史播放位置", Toast.LENGTH_LONG).show();
                            player_view.seekTo(lastPosition * 1000);
                            lastPosition = 0;
                        }

                        // PLAYING can fire many times (after every buffer), so the previous
                        // sampler is cancelled before a new one is scheduled.
                        if (mPositionTask != null) {
                            mPositionTask.cancel();
                        }
                        // Starts at once and repeats every second; the result feeds saveHistory's
                        // resume position.
                        mTimer.schedule(mPositionTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            // Read on the UI thread because the player view
                                            // belongs to it; skipped once the activity is
                                            // finishing to avoid touching a released player.
                                            videoCurrentPosition = (int) (player_view.getGSYVideoManager().getCurrentPosition()) / 1000;
                                        }
                                    }
                                });
                            }
                        }, 0, 1000);
                        break;
                    case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:// 自动播放结束
                        if (loadingViewRoot.getVisibility() != View.VISIBLE)
                            buffer_loading.setVisibility(View.VISIBLE);
                        // Auto-advance needs a known episode and a following one; on the last
                        // episode playback just stops with the spinner shown.
                        if (currentPartPosition != -1 && mVideo != null && mVideo.getParts() != null) {
                            if (currentPartPosition + 1 < mVideo.getParts().size()) {
                                Toast.makeText(NewEXOPlayerPhoneActivity.this, "即将自动播放下一集",
                                        Toast.LENGTH_SHORT).show();
                                OnNextEpisodeClick();
                            }
                        }
                        break;
                    case GSYVideoView.CURRENT_STATE_ERROR:// 错误状态
                        if (loadingViewRoot.getVisibility() != View.VISIBLE)
                            buffer_loading.setVisibility(View.VISIBLE);
                        // Errors are treated like buffering so the same watchdog can move to
                        // another source.
                        isBuffering = true;

                        autoChangeSource();
                        break;
                }

            }
        });
    }

    /**
     * Fills the episode and source fragments and the menu labels from mVideo; it needs the parts
     * list to be loaded and currentPartPosition set, which is why it returns at -1.
     */
    private void newController() {
        if (currentPartPosition == -1) return;
        current_episode_text.setText(mVideo.getParts().get(currentPartPosition).getTitle());
        //加载集数
        focusListener(common_function_episode, common_episode_title, common_episode_text, PAGE_EPISODE);
        //加载源
        focusListener(common_function_source, common_source_title, common_source_text, PAGE_SOURCE);
        //加载倍速
        focusListener(common_function_speed, common_speed_title, common_speed_text, PAGE_SPEED);
        //加载尺寸
        focusListener(common_function_screen, common_screen_title, common_screen_text, PAGE_SCREEN);
        //默认选择集数
        common_function_episode.requestFocus();
        //设置集数
        ((EpisodeFragment) fragmentLists.get(PAGE_EPISODE)).setDataList(mVideo.getParts());
        ((EpisodeFragment) fragmentLists.get(PAGE_EPISODE)).setCurrentPosition(currentPartPosition);
        //设置源
        if (mVideo.getParts().get(currentPartPosition).getSourceList() != null) {
            ((SourceFragment) fragmentLists.get(PAGE_SOURCE)).setDataList(mVideo.getParts().get(currentPartPosition).getSourceList());
            ((SourceFragment) fragmentLists.get(PAGE_SOURCE)).setCurrentPosition(currentSourcePosition);
        }
        //设置尺寸
        ((ScreenFragment) fragmentLists.get(PAGE_SCREEN)).setDataList(screenTypeList);
        ((ScreenFragment) fragmentLists.get(PAGE_SCREEN)).setCurrentPosition(0);
        //跟新UI
        setSpeedTitle(functions[mCurrentSpeed]);
        // These title setters index into the parts list with currentPartPosition, so they rely on
        // the -1 guard above.
        setEpisodeTitle();
        setSourceTitle();
        setScreenTitle(screenTypeList.get(0).getName());
    }

    /**
     * Focus on a menu tab swaps in its fragment and highlights its labels; losing focus restores
     * white and orange. A negative index changes colours only, and function_text may be null for
     * tabs without a value line.
     */
    public void focusListener(View view, TextView function_title, TextView function_text, int index) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (index >= 0)
                        toggleFragment(index);
                    function_title.setTextColor(getResources().getColor(R.color.colorTextFocus));
                    if (function_text != null)
                        function_text.setTextColor(getResources().getColor(R.color.colorTextFocus));
                } else {
                    function_title.setTextColor(getResources().getColor(R.color.white));
                    if (function_text != null)
                        function_text.setTextColor(getResources().getColor(R.color.colorTextOrange));
                }
            }
        });
    }

    private void setSpeedTitle(String speed) {
        current_speed_text.setText(getResources().getText(R.string.speed_switch_title) + "(" + speed + ")");
        common_speed_text.setText(speed);
    }

    private void setScreenTitle(String screen) {
        current_screen_text.setText(getResources().getText(R.string.screen_title) + "(" + screen + ")");
        common_screen_text.setText(screen);
    }


    /**
     * Shows the next episode's title with the next-episode label, or the current title with the
     * episode label on the last one; with 10 parts and position 9, size equals position + 1, so
     * the current title is shown.
     */
    private void setEpisodeTitle() {
        String text;
        if (mVideo.getParts().size() == currentPartPosition + 1) {
            text = mVideo.getParts().get(currentPartPosition).getTitle();
            current_episode_text.setText(getResources().getText(R.string.episode_switch_title) + "(" + text + ")");
            common_episode_title.setText(getResources().getText(R.string.episode_switch_title));
        } else {
            text = mVideo.getParts().get(currentPartPosition + 1).getTitle();
            current_episode_text.setText(getResources().getText(R.string.next_episode) + "(" + text + ")");
            common_episode_title.setText(getResources().getText(R.string.next_episode));
        }
        common_episode_text.setText(text);
    }

    /**
     * Without a source list the labels are left as they were, since the episode has only its own
     * URL.
     */
    private void setSourceTitle() {
        if (mVideo.getParts().get(currentPartPosition).getSourceList() != null) {
            String name = mVideo.getParts().get(currentPartPosition).getSourceList().get(currentSourcePosition).getSource_name();
            current_source_text.setText(getResources().getText(R.string.channel_switch_title) + "(" + name + ")");
            common_source_text.setText(name);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open function menu; only a second back, with the menu closed, asks
        // before leaving.
        if (isFunctionDisplay) {
            toggleFunctionBlock();
        } else {
            // On confirm the order matters: history is saved while the player position is still
            // valid, then the player is released, and isSave prevents onStop from saving again.
            UiNew.showBackPressNotice(NewEXOPlayerPhoneActivity.this, "是否确认退出？", "", "", "", (dialog, which) -> {
                saveHistory();
                releasePlayer();
                isSave = true;
                finish();
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers the sticky video event right away, so playback setup runs
        // after the views are bound in onCreate.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves progress whenever the activity leaves the foreground; it is a no-op after the exit
        // dialog has saved or if no episode is known.
        saveHistory();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 保存观看事件数据到Firebase
     */
    private void saveEvent() {
        // Failures while building or logging the event are swallowed, so analytics can never
        // interrupt playback.
        try {
            if (mVideo != null) {
                int chapterId = mVideo.getParts().get(currentPartPosition).getChapterId();
                String chapterName = mVideo.getParts().get(currentPartPosition).getTitle();
                Bundle params = new Bundle();
                params.putString("udid", UserUtils.getUUID(this));
                params.putInt("history_video_id", videoId);
                params.putString("history_video_name", title);
                params.putInt("history_chapter_id", chapterId);
                params.putString("history_chapter_name", chapterName);
                // The event name embeds both ids, so each video and chapter pair is logged as its
                // own event.
                mFirebaseAnalytics.logEvent("video_history_" + videoId + "_" + chapterId, params);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a record of the current episode and position, reports it to the server, then puts it
     * at the head of a locally stored list of at most 100 entries with one earlier entry of the
     * same title removed.
     */
    private void saveHistory() {
        // Skips when already saved, when no episode is known, or before any video has arrived.
        if (isSave || currentPartPosition == -1 || mVideo == null) return;
        VideoHistory videoHistory = new VideoHistory();
        // Clamp example: with a 3600-second video the limit is 3564; a position of 3590 is stored
        // as 3564, while 1200 is stored unchanged.
        if (videoCurrentPosition > (int) (videoDuration * 0.99)) {//视频观看大于99%时 记录当前位置为视频结尾
            videoHistory.setLastPosition((int) (videoDuration * 0.99));
        } else {
            videoHistory.setLastPosition(videoCurrentPosition);
        }
        videoHistory.setVideoId(videoId);
        videoHistory.setTitle(title);
        videoHistory.setChapterId(mVideo.getParts().get(currentPartPosition).getChapterId());
        videoHistory.setSubTitle(mVideo.getParts().get(currentPartPosition).getTitle());
        videoHistory.setUrl(mVideo.getParts().get(currentPartPosition).getUrl());
        videoHistory.setDuration(videoDuration);
        videoHistory.setPicUrl(picUrl);
        //后台记录点播观看时长
        addWatchlog(videoHistory);
        LinkedList<VideoHistory> lists = (LinkedList<VideoHistory>) InternalFileSaveUtil.getInstance(this).get("video_history");
        if (lists == null) {
            lists = new LinkedList<>();
        }
        //存储 用于播放记录展示
        lists.add(0, videoHistory);
        //去除重复的元素
        if (lists.size() > 1) {
            // Starts at 1 to skip the entry just added; only the first older match by title is
            // removed, so each title appears at most once if the stored list already kept that
            // rule.
            for (int i = 1; i < lists.size(); i++) {
                if (lists.get(i).getTitle().equals(title)) {
                    lists.remove(i);
                    break;
                }
            }
        }
        // One entry is added and at most one removed per save, so dropping the single oldest entry
        // keeps the list at 100.
        if (lists.size() > 100) {//只记录100次的播放历史
            lists.remove(lists.size() - 1);
        }
        // The whole list is written back under the same key it was read from.
        InternalFileSaveUtil.getInstance(this).put("video_history", lists);
    }

    /**
     * Sends video id, chapter id, position and duration in seconds; the result only produces a log
     * line when the server reports code 0 with false data, and network failures are ignored.
     */
    private void addWatchlog(VideoHistory videoHistory) {
        RequestManager.getInstance().getAddWatchlogRequest(new Callback<WatchlogBean>() {
                                                               @Override
                                                               public void onResponse(@NonNull Call<WatchlogBean> call, @NonNull Response<WatchlogBean> response) {
                                                                   WatchlogBean historyBean = response.body();
                                                                   if (historyBean != null && historyBean.getCode() == 0) {
                                                                       if (historyBean.getData() == false) {//历史记录添加失败
                                                                           Log.e("RYTV_LOG", "Failed to add history" );
                                                                       }
                                                                   }
                                                               }

                                                               @Override
                                                               public void onFailure(Call<WatchlogBean> call, Throwable t) {
                                                               }
                                                           }
                , videoHistory.getVideoId(), videoHistory.getChapterId(), videoHistory.getLastPosition(), videoHistory.getDuration());
    }

    /**
     * Cancels every timer that exists, releases the player, and stops the buffering watchdog so no
     * task touches views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        if (mMenuTimer != null) {
            mMenuTimer.cancel();
            mMenuTimer.purge();
        }
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer.purge();
        }
        releasePlayer();
        releaseTimer();
    }

    /**
     * Key release completes actions that key-down started: left/right commit the accumulated seek,
     * while center and down open the menu or toggle playback.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming up while the controller shows and the menu is closed keeps focus from
            // moving off the player.
            case KeyEvent.KEYCODE_DPAD_UP:
                if ((player_view.isControllerVisible()) && !isFunctionDisplay)
                    return true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Commits the seek previewed during key-down, then clears the offset so the next
                // press starts from the new position.
                if (!isFunctionDisplay) {
                    isSeeking = false;
                    player_view.seekTo(getSeekToTime());
                    // A deliberate seek starts fresh buffering, so the watchdog limit is reset to
                    // its default.
                    maxBufferingDuration = FFTVApplication.PLAYER_CHANGE_SOURCE_TIMER;
                    seekTime = 0;
                    current_episode_text.requestFocus();
                    return true;
                } else {
                    break;
                }
            // Center or enter first reveals the controller and menu; once the controller is
            // showing, it toggles play and pause instead.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // toggleFunctionBlock passes the flag's value to the view and then inverts it, so
                // setting it to true just before means the view receives true and the flag ends as
                // false.
                if (!player_view.isControllerVisible()) {
                    isFunctionDisplay = true;
                    toggleFunctionBlock();
                    player_view.showController();
                } else {
                    togglePlayAndPause();
                }
                return true;
            // Down opens the menu when the controller is already showing; if the controller is
            // hidden it reveals both, the same as center.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!isFunctionDisplay && player_view.isControllerVisible()) {
                    toggleFunctionBlock();
                } else if (!player_view.isControllerVisible()) {
                    isFunctionDisplay = true;
                    toggleFunctionBlock();
                    player_view.showController();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Resets the controller's hide countdown on any key, then starts one seek step for left or
     * right while the menu is closed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        player_view.initCounter();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left falls through to the right case when its condition fails; the right
                // condition is the same, so both reach super instead.
                if (!isFunctionDisplay && !isSeeking) {
                    isSeeking = true;
                    updateFastForward(REWIND);
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!isFunctionDisplay && !isSeeking) {
                    isSeeking = true;
                    updateFastForward(FASTFORWARD);
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the seek message after 50 ms through a fresh Handler; the step itself is applied in
     * mHandler.
     */
    private void updateFastForward(final int type) {
        player_view.initCounter();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = type;
                mHandler.sendMessage(message);
            }
        }, 50);
    }

    /**
     * Adds the offset to the live position and clamps it: a negative result becomes 1 ms, one past
     * the end becomes the duration. For example, at 20,000 ms with seekTime -30,000, the target is
     * 1.
     */
    public long getSeekToTime() {
        long seekPosition = player_view.getGSYVideoManager().getCurrentPosition() + seekTime;
        if (seekPosition < 0) {
            seekPosition = 1;
        } else if (seekPosition > player_view.getDuration()) {
            seekPosition = player_view.getDuration();
        }
        return seekPosition;
    }

    /**
     * Pause and play are ignored while the menu is open so center presses can select items.
     */
    private void togglePlayAndPause() {
        /*功能区展示时不处理播放暂停*/
        if (!isFunctionDisplay) {
            player_view.togglePlayAndPause();
        }
    }

    /**
     * 隐藏或显示功能区
     */
    private void toggleFunctionBlock() {
        // The view receives the state before the flip, then the flag is inverted to match what the
        // view now shows.
        player_view.toggleFunctionBlock(isFunctionDisplay);
        if (!isFunctionDisplay) {
            isFunctionDisplay = true;
        } else {
            isFunctionDisplay = false;
        }
    }

    /**
     * Only one fragment is attached at a time in fragment_box: all are detached, the chosen one is
     * added on first use, then attached.
     */
    private void toggleFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        Fragment fragment = fragmentLists.get(position);
        if (!fragment.isAdded()) {
            transaction.add(R.id.fragment_box, fragment, "exoplayer_fragment");
        }
        transaction.attach(fragment);
        // State loss is allowed so a focus change arriving after the activity saved its state does
        // not throw.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Detach keeps the fragments added but removes their views, so re-attaching later is cheap.
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (Fragment fragment : fragmentLists) {
            transaction.detach(fragment);
        }
    }


    private void removeFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragmentLists) {
            transaction.remove(fragment);
        }
    }

    /**
     * With the menu closed, a click behaves like the center key; with the menu open, it switches
     * to the chosen episode.
     */
    @Override
    public void onPartClick(int position) {
        if (!isFunctionDisplay) {
            if (!player_view.isControllerVisible()) {
                isFunctionDisplay = true;
                toggleFunctionBlock();
                player_view.showController();
            } else {
                togglePlayAndPause();
            }
            return;
        }
        if (currentPartPosition == position) {
            Toast.makeText(this, "您正在收看当前影片", Toast.LENGTH_SHORT).show();
        } else {
            releaseTimer();
            isBuffering = false;
            String partUrl;
            // Keeps the chosen source index when the new episode has that many sources; otherwise
            // it falls back to source 0 and the episode's own URL.
            if (mVideo.getParts().get(position).getSourceList() != null && mVideo.getParts().get(position).getSourceList().size() > currentSourcePosition) {
                partUrl = mVideo.getParts().get(position).getSourceList().get(currentSourcePosition).getSource_url();
            } else {
                currentSourcePosition = 0;
                partUrl = mVideo.getParts().get(position).getUrl();
            }
            // The index is updated after changePlay so the history and event helpers inside it see
            // the new URL but log against the old part; onEpisodeChanged then refreshes the source
            // menu for the new part.
            changePlay(partUrl, mVideo.getTitle() + mVideo.getParts().get(position).getTitle());
            currentPartPosition = position;
            onEpisodeChanged();
            setEpisodeTitle();
            ((EpisodeFragment) fragmentLists.get(PAGE_EPISODE)).setCurrentPosition(currentPartPosition);
        }
    }

    /**
     * Marks the position in the speed fragment, keeps it as mCurrentSpeed for later menu rebuilds,
     * and applies the matching multiplier from speedList.
     */
    @Override
    public void onSpeedClick(int position, String speed) {
        ((SpeedFragment) fragmentLists.get(PAGE_SPEED)).setCurrentPosition(position);
        mCurrentSpeed = position;
        setSpeedTitle(speed);
        player_view.setSpeed(speedList[position]);
    }

    /**
     * Millisecond position to resume from after a source switch; zeroed on episode change and
     * refreshed by autoChangeSource and manual source changes.
     */
    private long continuePosition;

    /**
     * 切换清晰度事件
     */
    @Override
    public void onChangeSourceClick(int position) {
        // Stops any running watchdog before switching, so a pending timeout cannot fire a second
        // switch on top of this one.
        releaseTimer();
        isBuffering = false;
        currentSourcePosition = position;
        // The new source starts at the position the old one reached, through setSeekOnStart.
        continuePosition = player_view.getGSYVideoManager().getCurrentPosition();
        player_view.setSeekOnStart(continuePosition);
        Toast.makeText(this, "正在切换清晰度,请稍候...", Toast.LENGTH_LONG).show();
        changePlay(mVideo.getParts().get(currentPartPosition).getSourceList().get(currentSourcePosition).getSource_url(), mVideo.getTitle() + mVideo.getParts().get(currentPartPosition).getTitle());
        setSourceTitle();
        ((SourceFragment) fragmentLists.get(PAGE_SOURCE)).setCurrentPosition(currentSourcePosition);
    }

    /**
     * 切换画面比例
     */
    @Override
    public void onScreenClick(int position, String name) {
        ((ScreenFragment) fragmentLists.get(PAGE_SCREEN)).setCurrentPosition(position);
        setScreenTitle(name);
        // Positions outside the list fall back to the default ratio instead of throwing.
        if (position < screenTypeList.size()) {
            player_view.resolveTypeUI(screenTypeList.get(position).getIndex());
        } else {
            player_view.resolveTypeUI(GSYVideoType.SCREEN_TYPE_DEFAULT);
        }

    }


    /**
     * Bound to the next button and also called on auto-completion; it does nothing on the last
     * episode.
     */
    @OnClick(R.id.btn_next)
    public void OnNextEpisodeClick() {
        if (mVideo.getParts().size() > currentPartPosition + 1) {
            releaseTimer();
            isBuffering = false;
            currentPartPosition++;
            List<Source> sources = mVideo.getParts().get(currentPartPosition).getSourceList();
            // Source index is kept when the next episode has enough sources; otherwise it is reset
            // to 0, which also covers episodes without a source list.
            if (sources == null || sources.size() <= currentSourcePosition) {
                currentSourcePosition = 0;
            }
            // Plays the selected source URL when a list exists, else the episode's own URL.
            changePlay(sources == null ? mVideo.getParts().get(currentPartPosition).getUrl() : sources.get(currentSourcePosition).getSource_url(), mVideo.getTitle() + mVideo.getParts().get(currentPartPosition).getTitle());
            onEpisodeChanged();
            setEpisodeTitle();
            ((EpisodeFragment) fragmentLists.get(PAGE_EPISODE)).setCurrentPosition(currentPartPosition);
        }
    }

    /**
     * Resets the resume point for a new episode and points the source menu at its source list.
     */
    private void onEpisodeChanged() {
        continuePosition = 0;
        List<Source> sources = mVideo.getParts().get(currentPartPosition).getSourceList();
        if (sources != null) {
            ((SourceFragment) fragmentLists.get(PAGE_SOURCE)).setDataList(sources);
            ((SourceFragment) fragmentLists.get(PAGE_SOURCE)).setCurrentPosition(currentSourcePosition);
        }
        setSourceTitle();
    }

    /**
     * Every playback start goes through here: it records the last URL and name, releases the
     * previous player, sets up the new URL with a referer header and starts playback, then logs
     * the analytics event.
     */
    public void changePlay(String url, String title) {
        //When changing video/resolution,it need to start bufferan_ui
        if (loadingViewRoot.getVisibility() != View.VISIBLE)
            buffer_loading.setVisibility(View.VISIBLE);
        //记录最后播放地址(去掉协议头和from参数)
        String lastPlayUrl = url.contains("://") ? url.substring(url.indexOf("://") + 3) : url;
        if (lastPlayUrl.indexOf("?from=") > 0)
            lastPlayUrl = lastPlayUrl.substring(0, lastPlayUrl.indexOf("?from="));
        Model.getData().setLastPlayUrl(this, lastPlayUrl);
        Model.getData().setLastPlayName(this, title);
        // Hardware decoding is switched on before each setUp, so it applies to every new stream.
        GSYVideoType.enableMediaCodec();
        GSYVideoType.enableMediaCodecTexture();
        // The old player is released before setUp so two streams never play at once.
        releasePlayer();

        // Each stream request carries the referer header from VideoConfig.
        Map<String, String> header = new HashMap<>();
        header.put("referer", VideoConfig.REFERER_VALUE);
        player_view.setUp(url, false, null, header, title);
        //外部辅助的旋转，帮助全屏
        player_view.setNeedOrientationUtils(false);
        //开始播放
        player_view.startPlayLogic();
        // The event reads the current part index, so it records whichever part the index points to
        // at this moment.
        saveEvent();
    }

    /**
     * Timer
     */
    private TimerTask mTimerTask;
    /**
     * Counts elapsed whole seconds of the current buffering spell; reset to 0 each time the
     * watchdog starts.
     */
    private int mCurrentCost = 0;
    /**
     * Buffering limit in milliseconds compared against mCurrentCost * 1000; reset to the
     * application default when the watchdog is released or the user seeks.
     */
    private int maxBufferingDuration = FFTVApplication.PLAYER_CHANGE_SOURCE_TIMER;
    /**
     * Starts the watchdog: every second on the UI thread it stops itself if buffering has ended,
     * and once the limit is reached it switches to the next source and resumes at
     * continuePosition.
     */
    private void startTimer() {
        try {
            if (timer == null) {
                timer = new Timer();
            }
            // Counting restarts for each buffering spell, so time spent in earlier spells never
            // adds up toward a switch.
            mCurrentCost = 0;
            mTimerTask =
                    new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            //如果不处于缓冲状态，取消定时任务
                                            if (!isBuffering) {
                                                // Buffering already ended, so the task cancels
                                                // itself and no switch happens.
                                                releaseTimer();
                                                return;
                                            }
                                            System.out.println("maxBufferingDuration: "+maxBufferingDuration);
                                            //缓冲超时则切换到下一个源
                                            if (mCurrentCost * 1000 >= maxBufferingDuration) {
                                                // Worked example: with a 10,000 ms limit, the check
                                                // passes on the eleventh tick, when mCurrentCost
                                                // reaches 10.
                                                releaseTimer();
                                                isBuffering = false;
                                                // 没有线路列表时只有剧集本身的地址
                                                List<Source> sources = mVideo.getParts().get(currentPartPosition).getSourceList();
                                                // With no source list the size counts as 1, so the
                                                // index stays 0 and the same episode URL is
                                                // reloaded.
                                                int size = sources == null ? 1 : sources.size();
                                                // Rotation wraps around: with three sources the
                                                // index goes 0, 1, 2, then back to 0.
                                                if (currentSourcePosition == size - 1) {
                                                    currentSourcePosition = 0;
                                                } else {
                                                    currentSourcePosition++;
                                                }
                                                String partUrl = sources == null ? mVideo.getParts().get(currentPartPosition).getUrl() : sources.get(currentSourcePosition).getSource_url();
                                                String partName = mVideo.getTitle() + mVideo.getParts().get(currentPartPosition).getTitle();
                                                // Resume point for the new source comes from
                                                // autoChangeSource or a manual switch; it is 0 right
                                                // after an episode change.
                                                player_view.setSeekOnStart(continuePosition);
                                                Toast.makeText(NewEXOPlayerPhoneActivity.this, "正在切换清晰度,请稍候...", Toast.LENGTH_LONG).show();
                                                changePlay(partUrl, partName);
                                                setSourceTitle();
                                                ((SourceFragment) fragmentLists.get(PAGE_SOURCE)).setCurrentPosition(currentSourcePosition);
                                            }
                                            // Runs after the switch as well, but releaseTimer has
                                            // already cancelled the task, so no further ticks
                                            // follow.
                                            mCurrentCost++;
                                        }
                                    });
                        }
                    };
            // First tick runs immediately and then every 1000 ms; any exception during scheduling
            // is only printed.
            timer.schedule(mTimerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null checks make this safe to call repeatedly; the limit is reset only when a timer
     * actually existed.
     */
    private void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Each new watchdog starts with the default limit.
            maxBufferingDuration = FFTVApplication.PLAYER_CHANGE_SOURCE_TIMER;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Called on buffering start and on error: it stores the latest positive position for resuming,
     * then restarts the watchdog only while buffering is flagged.
     */
    public void autoChangeSource() {
        //获取继续播放的位置
        if (player_view.getGSYVideoManager().getCurrentPosition() > 0) {
            // A position of 0 is skipped so an earlier resume point is not overwritten before
            // playback has begun.
            continuePosition = player_view.getGSYVideoManager().getCurrentPosition();
        }
        // Releasing first ensures a repeated buffering event restarts the count rather than
        // running two watchdogs.
        if (isBuffering) {
            releaseTimer();
            startTimer();
        }
    }

    /**
     * Fetches the chapter list when the event had no episode index, turns each chapter into a
     * part, finds the index of the requested chapterId, and builds the menus on the UI thread.
     */
    private void getParts(int videoid) {
        RequestManager.getInstance().getChapterRequest(new Callback<ChapterListBean>() {
            @Override
            public void onResponse(@NonNull Call<ChapterListBean> call, @NonNull Response<ChapterListBean> response) {
                ChapterListBean chapterListBean = response.body();
                if (chapterListBean != null) {
                    if (chapterListBean.getCode() == FFTVApplication.EC_LOGIN_CHECK_ERROR) {
                        FFTVApplication.showLoginCheckError(NewEXOPlayerPhoneActivity.this);
                    } else if (chapterListBean.getCode() == 0) {
                        // The list is reused and cleared, so the previous parts are replaced
                        // rather than appended to.
                        if (mParts == null) {
                            mParts = new ArrayList<>();
                        } else {
                            mParts.clear();
                        }
                        List<VideoChapter> chapters = chapterListBean.getData();
                        if (!chapters.isEmpty()) {
                            for (int i = 0; i < chapters.size(); i++) {
                                VideoChapter chapter = chapters.get(i);
                                Map<String, String> map = chapter.getResource_url();
                                // Each chapter's fallback URL is the first entry of its resource
                                // map, whatever order the map gives.
                                Map.Entry<String, String> entry = map.entrySet().iterator().next();
                                Video.Part part = new Video.Part();
                                part.setChapterId(chapter.getChapter_id());
                                part.setTitle(chapter.getTitle());
                                part.setUrl(entry.getValue());
                                part.setSourceList(chapter.getSourceList());
                                mParts.add(part);
                                // If no chapter matches, currentPartPosition stays -1 and
                                // newController returns without building menus.
                                if (chapter.getChapter_id() == chapterId) {
                                    currentPartPosition = i;
                                }
                            }
                            mVideo.setParts(mParts);
                        }
                        // Menu building touches views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                newController();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<ChapterListBean> call, Throwable t) {

            }
        }, videoid);
    }

    //更新切换媒体相关UI
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEXOPlayerEvent(EXOPlayerEvent video) {
        // Sticky delivery on the main thread; the fields set here drive playback, history and
        // analytics for the rest of the session.
        videoUrl = video.getUrl();
        videoId = video.getVideoid();
        title = video.getTitle();
        chapterId = video.getChapterid();
        subTitle = video.getSubtitle();
        picUrl = video.getPicUrl();
        currentPartPosition = video.getCurrentPart();
        lastPosition = video.getLastPosition();
        mVideo = video.getVideo();
        // Removing the sticky event stops it from being delivered again on the next onStart, which
        // would restart playback.
        EventBus.getDefault().removeStickyEvent(video);
        currentSourcePosition = 0;
        // An index of -1 means the parts must be fetched; playback of the given URL still starts
        // below without waiting.
        if (currentPartPosition == -1) {
            // 没有当前集信息时请求集数列表
            getParts(mVideo.getVideoId());
        }
        titleView.setText(title);
        messageView.setText(subTitle);
        loadingText.setText("准备播放" + title + " " + subTitle + "...");

        // The event URL plays at once; when parts already exist the menus are built right after,
        // otherwise getParts builds them when its reply arrives.
        changePlay(videoUrl, title + subTitle);

        // The parts are checked for both null and empty before building menus from them.
        if (mVideo.getParts() != null && mVideo.getParts().size() > 0) {
            newController();
        }
    }

    /**
     * Releases the player view's current playback, if the view is bound.
     */
    private void releasePlayer() {
        if (player_view != null) {
            player_view.release();
        }
    }
}
