/*
 * Runs a full-screen live TV player on a SurfaceView using ijkplayer. It fetches the channel
 * catalog with Retrofit, restores the last watched channel from saved history, and plays one
 * stream source at a time. Shared index fields (currentTitlePosition, currentPosition,
 * currentSourcePosition, playTitlePosition) link the remote-key handlers, the adapter and fragment
 * callbacks, and the timer tasks. Up and Down switch channels after a one-second delay, Enter
 * opens the channel menu, and Menu opens a source/decoder box hosted in fragments. java.util.Timer
 * tasks, posted back to the UI thread, handle source failover after buffering, pausing after idle
 * time, and replay progress. Each caller releases the old player before play() builds a new one.
 */
package com.cydetia.gztvvideo.contract.live;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.VideoConfig;
import com.cydetia.gztvvideo.bean.TvLiveNewBean;
import com.cydetia.gztvvideo.common.UiNew;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.contract.live.fragment.EXOMenuFragment;
import com.cydetia.gztvvideo.model.Model;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.ui.view.FocusLeftRightRecyclerView;
import com.cydetia.gztvvideo.ui.view.FocusUpDownRecyclerView;
import com.cydetia.gztvvideo.utils.NetWorkSpeedUtils;
import com.cydetia.gztvvideo.utils.ShareUitls;
import com.cydetia.gztvvideo.utils.UserUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Each adapter and menu fragment built here gets this activity as its listener. Their focus and
 * click callbacks therefore all read and change the same index fields, and most of them first call
 * noActionAlert to count as user activity.
 */
public class IJKLiveActivity extends BaseActivity implements
        TitleAdapter.OnClickListener,
        SourceAdapter.OnClickListener,
        SubTitleAdapter.OnClickListener,
        ProgramAdapter.OnProgramListener,
        WeekAdapter.OnWeekListener,
        WeekBottomAdapter.OnWeekBottomListener,
        ProgramBottomAdapter.OnProgramBottomListener {

    /**
     * All views below are bound by ButterKnife.bind in onCreate and are null before that call;
     * surface_play is set back to null once its surface is destroyed.
     */
    @BindView(R.id.surface_play)
    SurfaceView surface_play;
    @BindView(R.id.tv_live_menu)
    View tv_live_menu;
    @BindView(R.id.tv_live_menu_box)
    RelativeLayout tv_live_menu_box;
    @BindView(R.id.tv_live_recycler_view_title)
    RecyclerView tv_live_recycler_view_title;
    @BindView(R.id.tv_live_recycler_view_sub_title)
    FocusUpDownRecyclerView tv_live_recycler_view_sub_title;
    @BindView(R.id.tv_live_recycler_view_current_program)
    RecyclerView tv_live_recycler_view_current_program;
    @BindView(R.id.tv_live_recycler_view_week)
    RecyclerView tv_live_recycler_view_week;
    @BindView(R.id.tv_live_menu_frame)
    FrameLayout tv_live_menu_frame;
    @BindView(R.id.bottom_tv_box)
    RelativeLayout bottom_tv_box;
    @BindView(R.id.tv_title_index)
    TextView tv_title_index;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.current_title_time)
    TextView current_title_time;
    @BindView(R.id.current_title_name)
    TextView current_title_name;
    @BindView(R.id.next_title_time)
    TextView next_title_time;
    @BindView(R.id.next_title_name)
    TextView next_title_name;
    @BindView(R.id.right_top_title_box)
    RelativeLayout right_top_title_box;
    @BindView(R.id.right_top_title_index)
    TextView right_top_title_index;
    @BindView(R.id.right_top_title)
    TextView right_top_title;
    @BindView(R.id.right_top_network)
    TextView right_top_network;
    @BindView(R.id.can_lookback)
    ImageView can_lookback;
    @BindView(R.id.play_seekbar)
    SeekBar play_seekbar;
    @BindView(R.id.bottom_lookback_have)
    RelativeLayout bottom_lookback_have;
    @BindView(R.id.bottom_lookback_no)
    RelativeLayout bottom_lookback_no;
    @BindView(R.id.tv_live_recycler_bottom_week)
    RecyclerView tv_live_recycler_bottom_week;
    @BindView(R.id.tv_live_recycler_bottom_program)
    FocusLeftRightRecyclerView tv_live_recycler_bottom_program;
    @BindView(R.id.lookback_seekbar_box)
    LinearLayout lookback_seekbar_box;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.liveleft)
    ImageView liveleft;
    @BindView(R.id.liveright)
    ImageView liveright;
    @BindView(R.id.title_lookback_box)
    RelativeLayout title_lookback_box;
    @BindView(R.id.ijk_play)
    ImageView ijk_play;
    @BindView(R.id.ijk_pause)
    ImageView ijk_pause;
    @BindView(R.id.id_tv_loadingmsg)
    TextView id_tv_loadingmsg;
    @BindView(R.id.img_loading)
    ImageView img_loading;
    @BindView(R.id.img_run)
    ImageView img_run;
    @BindView(R.id.live_bottom_alert_text)
    TextView live_bottom_alert_text;
    @BindView(R.id.tv_change_source)
    TextView tv_change_source;
    @BindView(R.id.tv_change_decode)
    TextView tv_change_decode;
    @BindView(R.id.tv_change_screen)
    TextView tv_change_screen;

    /**
     * Holds at most one live player. play() assigns a new instance, releasePlayer() stops,
     * detaches and clears it, and each caller of play() here releases the previous one first.
     */
    private IjkMediaPlayer mPlayer;
    /**
     * Set only in surfaceCreated; play() returns at once while this is still null.
     */
    private SurfaceHolder mHolder;

    private TvLiveNewBean mData;
    /**
     * Rebuilt on each successful catalog response. Index i here and in mSubTitleList matches index
     * i of mData.getData(), holding that category's title and a copy of its channel list.
     */
    private ArrayList<String> mTitleList = new ArrayList<>();
    private ArrayList<ArrayList<TvLiveNewBean.DataBean.SubBean>> mSubTitleList = new ArrayList<>();
    /**
     * Rows for the decoder page. Each row's resource id is the name of a VideoConfig.DECODER
     * constant, which onSourceClick turns back into the constant with valueOf.
     */
    private ArrayList<TvLiveNewBean.DataBean.SubBean.ResourceList> decoderList = new ArrayList<>();

    /**
     * 当前左边标题
     */
    private int currentTitlePosition = 0;
    /**
     * 当前右边标题
     */
    private int currentPosition = 0;
    /**
     * 当前直播源
     */
    private int currentSourcePosition = 0;

    /**
     * Title of the channel last passed to play(); onProgramSubTitleClick compares against it to
     * detect a click on the channel already playing.
     */
    private String currentSubTilte = "";

    private ArrayList<Fragment> fragmentLists;
    /**
     * 菜单-更换频道
     */
    private TitleAdapter mTitleAdapter;
    private SubTitleAdapter mSubTitleAdapter;
    /**
     * 切换频道中
     */
    private boolean isSwitching = false;

    /**
     * 是否正在缓冲
     */
    private boolean isBuffering = false;

    private boolean isChangingSource = false;
    private boolean isMoveRight = false;
    private boolean isMoveLeft = false;
    private boolean isLookBack = false;
    /**
     * 正在播放的大类位置
     */
    private int playTitlePosition = 0;
    /**
     * 回看节目焦点的频道index
     */
    private int focusSubPosition = 0;
    /**
     * 当前的节目id
     */
    private int currentProgramId = 0;
    /**
     * 今天在节目单中的位置
     */
    private int currentWeekposition = -1;
    // 星期标签焦点位置
    private int focusWeekPosition = 0;
    private int focusWeekBottomPosition = 0;

    /**
     * Today's date as yyyy-MM-dd in GMT+8, computed once in onCreate. Program lists are matched to
     * it by exact string equality.
     */
    private String todayStr = "";

    /**
     * Main-thread handler and the pending task that hides the channel info box; the handler is
     * created on first use in bottomTVBoxShow and the runnable is replaced on each call.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    private long isNeedSeek = 0;
    /**
     * URL last passed to play(). Pressing Back during replay restarts this URL as the live stream.
     */
    private String currentUrl = "";
    private ProgramAdapter mProgramAdapter;
    private WeekAdapter mWeekAdapter;

    private WeekBottomAdapter mWeekBottomAdapter;
    private ProgramBottomAdapter mProgramBottomAdapter;

    /**
     * 网速显示
     */
    private Handler runHandler;

    /**
     * 加载动画
     */
    private AnimationDrawable mRunDrawable;
    private ArrayList<TvLiveNewBean.DataBean.SubBean.ResourceList> screenTypeList = new ArrayList<>();
    /**
     * 是否切换了大类
     */
    private boolean isChangeTitle = false;

    /**
     * Used only by saveEvent to log one event per playback start.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Page indexes double as positions in fragmentLists and as the page argument that
     * EXOMenuFragment passes back on clicks. initView creates fragments for PAGE_SOURCE and
     * PAGE_DECODER only.
     */
    public static final int PAGE_SOURCE = 0;

    public static final int PAGE_DECODER = 1;

    public static final int PAGE_SCREEN = 2;

    /**
     * 回看进度计时
     */
    protected Timer lookback_timer;
    private TimerTask mLookBackTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijklive);
        ButterKnife.bind(this);
        //设置隐藏,全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView must run before the catalog request, because the response handler writes the
        // source list into the fragment created there.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initView();
        //今天的日期字符串,用于查找当天节目单
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The zone is fixed to GMT+8 whatever the device setting. bottomTVBoxShow and the replay
        // timer format times in the same zone, so their comparisons with program dates stay
        // consistent.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        todayStr = dateFormat.format(curDate);//格式化时间

        //视频播放的holder
        surface_play.getHolder().addCallback(new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mHolder = holder;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Unregisters this callback and drops the view reference. The replay timer checks
            // surface_play for null and stops updating once this has run.
            if (surface_play != null) {
                surface_play.getHolder().removeCallback(this);
                surface_play = null;
            }
        }
        });
        // The request is asynchronous. Its response handler builds the menus and starts the first
        // channel, so nothing plays until it returns.
        getLiveListAndPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Restarts the idle countdown, and starts the player again if it is not playing, for
        // example after the idle timer paused it.
        noActionAlert();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the activity stops, the current channel is saved and the activity finishes, so
        // the next launch restores that channel from history. The player and timers are released
        // in onDestroy.
        saveLiveHistory();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending delayed channel switch is removed first, so handleMessage cannot call play()
        // after the player is released. Every Timer runs on its own background thread, so each one
        // is cancelled here as well.
        playNextHandler.removeMessages(MSG_NEXT);
        releasePlayer();
        releaseTimer();
        releaseSpeedTimer();
        releaseLookBackTimer();
        releaseTimerHour();
    }

    /**
     * 初始化view
     */
    private void initView() {
        id_tv_loadingmsg.setText("加载中...");
        //初始化各列表
        tv_live_recycler_view_title.setLayoutManager(new LinearLayoutManager(this));
        tv_live_recycler_view_sub_title.setLayoutManager(new LinearLayoutManager(this));
        tv_live_recycler_view_current_program.setLayoutManager(new LinearLayoutManager(this));
        tv_live_recycler_view_week.setLayoutManager(new LinearLayoutManager(this));
        tv_live_recycler_bottom_week.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tv_live_recycler_bottom_program.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tv_live_menu.setVisibility(View.GONE);
        tv_live_menu_box.setVisibility(View.GONE);

        // Three tab labels are built but only two fragments are created. Each EXOMenuFragment gets
        // this activity, its label and its page index, and its list position must equal that page
        // constant because fragmentLists.get(page) is used throughout.
        ArrayList<String> tabLists = new ArrayList<String>(Arrays.asList("直播选源", "解码方式", getString(R.string.screen_title)));
        fragmentLists = new ArrayList<>();
        //加载fragment
        fragmentLists.add(PAGE_SOURCE, new EXOMenuFragment(IJKLiveActivity.this, tabLists.get(PAGE_SOURCE), PAGE_SOURCE));
        fragmentLists.add(PAGE_DECODER, new EXOMenuFragment(IJKLiveActivity.this, tabLists.get(PAGE_DECODER), PAGE_DECODER));

        // Each row pairs a DECODER constant name, which play() later acts on, with the label shown
        // in the menu.
        decoderList = new ArrayList<TvLiveNewBean.DataBean.SubBean.ResourceList>(
                Arrays.asList(
                        new TvLiveNewBean.DataBean.SubBean.ResourceList(VideoConfig.DECODER.AUTO.name(), "智能解码"),
                        new TvLiveNewBean.DataBean.SubBean.ResourceList(VideoConfig.DECODER.MEDIACODEC.name(), "硬解码"),
                        new TvLiveNewBean.DataBean.SubBean.ResourceList(VideoConfig.DECODER.AVCODEC.name(), "软解码")
                ));

        ((EXOMenuFragment) this.fragmentLists.get(PAGE_DECODER)).setDataList(decoderList);

        // The saved decoder's ordinal is used as the highlighted row index, so the rows above must
        // stay in the same order as the DECODER constants.
        VideoConfig.DECODER decoder = ShareUitls.getUsingMediaCodec(this, "decoder", 0);
        ((EXOMenuFragment) this.fragmentLists.get(PAGE_DECODER)).setCurrentSourcePosition(decoder.ordinal());

        // Focusing either tab text swaps in that tab's fragment. The screen tab is given no focus
        // listener.
        focusListener(tv_change_source, PAGE_SOURCE);
        focusListener(tv_change_decode, PAGE_DECODER);

        tv_change_source.requestFocus();
    }

    /**
     * 切换焦点的监听
     *
     * @param view
     * @param index
     */
    public void focusListener(View view, final int index) {
        // Gaining or losing focus both count as activity. Only gaining focus swaps the fragment,
        // and a negative index turns the swap off.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                noActionAlert();
                if (hasFocus) {
                    if (index >= 0) {
                        toggleFragment(index);
                    }
                }
            }
        });
    }

    /**
     * Detaches every fragment, adds the chosen one to the menu frame the first time, then attaches
     * it, so only that page's view is shown. commitAllowingStateLoss lets the commit run from
     * focus callbacks even after state has been saved.
     */
    private void toggleFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        //根据位置得到对应的Fragment
        Fragment fragment = fragmentLists.get(index);
        if (!fragment.isAdded()) {
            transaction.add(R.id.tv_live_menu_frame, fragment, "history_fragment");// 第一个参数是 fragment 容器的 ID
        }
        transaction.attach(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (Fragment fragment : this.fragmentLists) {
            transaction.detach(fragment);
        }
    }

    /**
     * Removing rather than detaching takes the fragments out of the manager, so the next
     * toggleFragment adds them again from scratch.
     */
    private void removeFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : this.fragmentLists) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取直播列表并播放
     */
    private void getLiveListAndPlay() {
        RequestManager.getInstance().getTVLiveRequest(new Callback<TvLiveNewBean>() {
            @Override
            public void onResponse(Call<TvLiveNewBean> call, Response<TvLiveNewBean> response) {
                TvLiveNewBean data = response.body();
                if (data != null) {
                    // A login-check error code only shows the login notice. An empty category list
                    // is ignored, so the loading text stays on screen.
                    if (data.getCode() == FFTVApplication.EC_LOGIN_CHECK_ERROR) {
                        FFTVApplication.showLoginCheckError(IJKLiveActivity.this);
                    } else if (!data.getData().isEmpty()) { //没有栏目时不取用，以下都按至少一个栏目来取
                        mData = data;
                        // Positions are reset to zero before the history lookup, so a missing or
                        // unknown history starts at the first channel of the first category.
                        currentTitlePosition = 0;
                        currentPosition = 0;
                        currentSourcePosition = 0;
                        mTitleList = new ArrayList<>();
                        mSubTitleList = new ArrayList<>();
                        if (mData.getData().size() > 0) {
                            //是否有缓存的直播
                            String historyVideoId = ShareUitls.getLiveHistory(IJKLiveActivity.this, "live_history_video_id", "");
                            String historyChapterId = ShareUitls.getLiveHistory(IJKLiveActivity.this, "live_history_chapter_id", "");
                            for (int i = 0; i < mData.getData().size(); i++) {
                                TvLiveNewBean.DataBean bean = mData.getData().get(i);
                                // The loop keeps going after a match so every category is still
                                // copied into mTitleList and mSubTitleList. If the matched
                                // category has no channel with the saved sub_id, channel 0 is
                                // used.
                                if (bean.getId().equals(historyVideoId)) {
                                    currentTitlePosition = i;
                                    playTitlePosition = i;
                                    //历史记录存在并遍历
                                    for (int j = 0; j < bean.getSub().size(); j++) {
                                        TvLiveNewBean.DataBean.SubBean subBean = bean.getSub().get(j);
                                        if (subBean.getSub_id() != null && subBean.getSub_id().equals(historyChapterId)) {
                                            currentPosition = j;
                                            break;
                                        }
                                    }
                                }
                                mTitleList.add(bean.getTitle());
                                ArrayList<TvLiveNewBean.DataBean.SubBean> subList = new ArrayList<>();
                                for (TvLiveNewBean.DataBean.SubBean subBean : bean.getSub()) {
                                    subList.add(subBean);
                                }
                                mSubTitleList.add(subList);
                            }

                            // Plays the first source of the restored channel, so that channel must
                            // have at least one source. If the surface is not created yet, play()
                            // returns without starting anything.
                            releasePlayer();
                            // 播放
                            play(mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().get(currentSourcePosition).getResource_url());
                        }
                        //设置适配器
                        mTitleAdapter = new TitleAdapter(IJKLiveActivity.this, mTitleList, TitleAdapter.TYPE.TITLE,
                                IJKLiveActivity.this);
                        tv_live_recycler_view_title.setAdapter(mTitleAdapter);
                        if (mSubTitleList.size() > 0) {
                            // The channel list shows the restored category, highlights the
                            // restored channel and marks it as playing by its sub_id.
                            mSubTitleAdapter = new SubTitleAdapter(IJKLiveActivity.this, mSubTitleList.get(currentTitlePosition), IJKLiveActivity.this);
                            mSubTitleAdapter.setTitlePosition(currentPosition);
                            mSubTitleAdapter.setCurrentSubid(mSubTitleList.get(currentTitlePosition).get(currentPosition).getSub_id());
                            tv_live_recycler_view_sub_title.setAdapter(mSubTitleAdapter);
                        }

                        //查找当天日期的节目单
                        if (null != mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
                            // currentWeekposition becomes the index of the entry whose date equals
                            // todayStr; if no entry matches, it keeps its previous value, which
                            // starts at -1.
                            List<TvLiveNewBean.DataBean.SubBean.ProgramList> programLists = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist();
                            for (int p_index = 0; p_index < programLists.size(); p_index++) {
                                if (programLists.get(p_index).getDate().equals(todayStr)) {//有当天日期的回看
                                    currentWeekposition = p_index;
                                    break;
                                }
                            }
                        }
                        //显示频道信息框
                        bottomTVBoxShow();

                        //显示绿色loading进度圈
                        progress.setVisibility(View.VISIBLE);
                        //显示loading box
                        showRun();
                        //获取当前直播源
                        getCurrentSourceList(currentSourcePosition, PAGE_SOURCE);
                    }
                }
            }

            @Override
            public void onFailure(Call<TvLiveNewBean> call, Throwable t) {
                // A network failure only replaces the loading text; nothing retries the request.
                id_tv_loadingmsg.setText("加载失败");
            }
        });
    }

    /**
     * 判断设备是否有h265(hevc)解码器
     */
    private boolean isH265DecoderSupport() {
        // Walks every codec the device lists and returns true if any codec name contains both
        // "decoder" and "hevc". Both are case-sensitive substring checks.
        int count = MediaCodecList.getCodecCount();
        boolean supportHEVC = false;
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            String name = info.getName();
            if (name.contains("decoder")) {
                if (name.contains("hevc"))
                    supportHEVC = true;
            }
        }
        return supportHEVC;
    }

    /**
     * 核心播放
     *
     * @param url
     */
    private void play(String url) {
        // Without a surface holder the call returns before changing currentUrl or creating a
        // player.
        if (mHolder == null) return;
        currentUrl = url;

        currentSubTilte = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getTitle();

        String contentUrl = url.substring(url.indexOf("://") + 3);
        if (contentUrl.indexOf("?from=") > 0) {
            contentUrl = contentUrl.substring(0, contentUrl.indexOf("?from="));
        }
        Model.getData().setLastPlayUrl(IJKLiveActivity.this, contentUrl);
        // The saved play name keeps the default label unless both positions point at an existing
        // channel in mSubTitleList.
        String subLevelTitle = "直播";
        if (currentTitlePosition >= 0) {
            if (mSubTitleList != null && mSubTitleList.size() > currentTitlePosition) {
                if (currentPosition >= 0 && mSubTitleList.get(currentTitlePosition) != null && mSubTitleList.get(currentTitlePosition).size() > currentPosition) {
                    subLevelTitle = mSubTitleList.get(currentTitlePosition).get(currentPosition).getTitle();
                }
            }
        }

        Model.getData().setLastPlayName(this, subLevelTitle);

        mPlayer = new IjkMediaPlayer();
        // 10 * 1024 * 1024 is 10,485,760 bytes.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 10 * 1024 * 1024);

        // The decoder preference is read again in each branch. AUTO and MEDIACODEC set the same
        // three hardware-decoding options, while AVCODEC and any other value set mediacodec to 0.
        if (ShareUitls.getUsingMediaCodec(this, "decoder", 0) == VideoConfig.DECODER.AUTO) {
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        } else if (ShareUitls.getUsingMediaCodec(this, "decoder", 0) == VideoConfig.DECODER.MEDIACODEC) {
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        } else if (ShareUitls.getUsingMediaCodec(this, "decoder", 0) == VideoConfig.DECODER.AVCODEC) {
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        } else {
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }
        if (url.indexOf("http") >= 0 && url.endsWith(".m3u8")) {
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "iformat", "hls");
        }

        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        // 设定网络协议的白名单
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,crypto,file,http,https,tcp,tls,udp");
        // Both values come from the default shared preferences, falling back to 1_000_000 and
        // 10_000_000. FFmpeg reads these options in microseconds, so the fallbacks are one second
        // and ten seconds.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", PreferenceManager.getDefaultSharedPreferences(this).getLong("analyzeduration", 1_000_000));
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", PreferenceManager.getDefaultSharedPreferences(this).getInt("timeout", 10_000_000));
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");

        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {

            }
        });
        // Buffering start arms the failover countdown through autoChangeSource. Buffering end
        // clears isBuffering, which the countdown task sees on its next tick, and then it cancels
        // itself. Returning false leaves the event unconsumed.
        mPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        progress.setVisibility(View.VISIBLE);
                        isBuffering = true;
                        autoChangeSource();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        isBuffering = false;
                        progress.setVisibility(View.GONE);
                        live_bottom_alert_text.setVisibility(View.GONE);
                        hideRun();
                        break;
                }
                return false;
            }
        });
        // Errors and completion are handled like a stall: isBuffering is set and the same
        // countdown starts. A stream that fails or ends therefore moves to the next source after
        // the timeout, provided the channel has more than one source.
        mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                Toast.makeText(IJKLiveActivity.this, "状态:错误", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.VISIBLE);
                isBuffering = true;
                autoChangeSource();
                return false;
            }
        });
        mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Toast.makeText(IJKLiveActivity.this, "状态:自动播放结束", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.VISIBLE);
                isBuffering = true;
                autoChangeSource();
            }
        });
        // The request sends the referer header from VideoConfig, and start() is called right after
        // prepareAsync. Only an IOException from these calls is caught, and it is shown in a long
        // toast.
        try {

            mPlayer.setDisplay(mHolder);
            Map<String, String> headers = new HashMap<>();
            headers.put("referer", VideoConfig.REFERER_VALUE);
            mPlayer.setDataSource(url, headers);
            mPlayer.prepareAsync();
            mPlayer.start();
        } catch (IOException e) {
            Toast.makeText(this, "播放错误:" + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        //上报播放事件
        saveEvent();
    }

    /**
     * Stops the player, detaches it from the surface, releases it, then clears the field so later
     * null checks in noActionAlert and the idle timer skip it. With no player it does nothing.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.setDisplay(null);
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Keys are handled on release, and every key restarts the idle countdown. Handled keys return
     * true; all others go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("fftvdebug", "onKeyUp keycode " + keyCode);
        noActionAlert();
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter or center opens the channel menu only while it is hidden, after cancelling
                // any failover countdown.
                if (tv_live_menu.getVisibility() == View.GONE) {
                    releaseTimer();
                    isBuffering = false;
                    showTvMenu();
                }
                break;
            // Down plays the next channel and Up the previous one, but only when no menu or replay
            // panel is visible. Inside those panels the arrow keys move focus instead.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (tv_live_menu.getVisibility() == View.GONE && tv_live_menu_box.getVisibility() == View.GONE
                        && bottom_lookback_no.getVisibility() == View.GONE && bottom_lookback_have.getVisibility() == View.GONE) {
                    playNext(1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (tv_live_menu.getVisibility() == View.GONE && tv_live_menu_box.getVisibility() == View.GONE
                        && bottom_lookback_no.getVisibility() == View.GONE && bottom_lookback_have.getVisibility() == View.GONE) {
                    playNext(-1);
                }
                break;
            /*菜单按钮*/
            case KeyEvent.KEYCODE_MENU:
                // Menu opens the source/decoder box and hides the info box, channel menu, replay
                // panels and loading box. It also resets the browsed category to the one playing.
                if (tv_live_menu_box.getVisibility() == View.GONE) {
                    bottom_tv_box.setVisibility(View.INVISIBLE);
                    tv_live_menu.setVisibility(View.GONE);
                    currentTitlePosition = playTitlePosition;
                    bottom_lookback_have.setVisibility(View.GONE);
                    bottom_lookback_no.setVisibility(View.GONE);
                    hideRun();
                    tv_live_menu_box.setVisibility(View.VISIBLE);
                    tv_change_source.requestFocus();
                }
                break;
            // Back closes the topmost layer in this order: channel menu, settings box, replay
            // panels, then replay playback, which restarts currentUrl live. Only when nothing is
            // open does it ask to exit; confirming releases the player, saves history and
            // finishes.
            case KeyEvent.KEYCODE_BACK:
                if (tv_live_menu.getVisibility() == View.VISIBLE) {
                    tv_live_menu.setVisibility(View.GONE);
                    currentTitlePosition = playTitlePosition;
                } else if (tv_live_menu_box.getVisibility() == View.VISIBLE) {
                    removeFragments();
                    tv_live_menu_box.setVisibility(View.GONE);
                } else if (bottom_lookback_have.getVisibility() == View.VISIBLE ||
                        bottom_lookback_no.getVisibility() == View.VISIBLE) {
                    bottom_lookback_have.setVisibility(View.GONE);
                    bottom_lookback_no.setVisibility(View.GONE);
                } else if (title_lookback_box.getVisibility() == View.VISIBLE) {//回看状态下按返回键会转直播
                    //恢复直播
                    releasePlayer();
                    play(currentUrl);
                    title_lookback_box.setVisibility(View.GONE);
                    releaseLookBackTimer();
                } else {
                    UiNew.showBackPressNotice(this, "退出电视直播","","", "", (dialog, which) -> {
                        releasePlayer();
                        saveLiveHistory();
                        finish();
                    });
                }
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Presses also restart the idle countdown; handling is left to the superclass.
        noActionAlert();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 播放下一个或上一个
     *
     * @param vector
     */
    private void playNext(int vector) {
        // Called with +1 or -1. The wrap test compares currentPosition + vector with exactly the
        // channel count and -1, so larger steps would not wrap.
        if (mData == null || mData.getData() == null) {
            return;
        }
        // A manual switch cancels any failover countdown and leaves replay mode.
        releaseTimer();
        isBuffering = false;
        title_lookback_box.setVisibility(View.GONE);

        List<TvLiveNewBean.DataBean.SubBean> subList = mData.getData().get(currentTitlePosition).getSub();
        if (subList.isEmpty()) {
            return;
        }
        // Example with three categories holding 2, 0 and 4 channels, at category 0, channel 1,
        // vector +1: 1+1 equals 2, so the category changes. Category 1 is chosen first, but it is
        // empty, so the loop moves on to category 2, channel 0. Going back from there with -1
        // lands on category 1 at position -1, loops again, and ends at category 0, channel 1.
        if (((currentPosition + vector) == subList.size()) || ((currentPosition + vector) == -1)) {
            //需要切换大类
            isChangeTitle = true;
            // The loop ends at the latest when it wraps back to the starting category, which the
            // isEmpty check above showed has channels.
            do {//跳过没有频道的大类
                if (vector > 0) {//下一个
                    if ((currentTitlePosition + vector) == mData.getData().size()) {//最后一个
                        currentTitlePosition = 0;
                    } else {
                        currentTitlePosition = currentTitlePosition + vector;
                    }
                    currentPosition = 0;
                } else {//上一个
                    if ((currentTitlePosition + vector) == -1) {//第一个
                        currentTitlePosition = mData.getData().size() - 1;
                    } else {
                        currentTitlePosition = currentTitlePosition + vector;
                    }
                    // Going backwards selects the last channel of the new category; for an empty
                    // category this is -1 until the loop moves on.
                    currentPosition = mData.getData().get(currentTitlePosition).getSub().size() - 1;

                }
            } while (mData.getData().get(currentTitlePosition).getSub().isEmpty());
        } else {//没有切换大类
            currentPosition = currentPosition + vector;
        }
        // The new channel becomes the playing one. currentWeekposition is reset to -1 and looked
        // up again for today, so the info box shows this channel's programs.
        playTitlePosition = currentTitlePosition;
        // Marks the playing channel by sub_id. When the category changed, the adapter's rows are
        // swapped later in showTvMenu, which checks isChangeTitle.
        mSubTitleAdapter.setCurrentSubid(mSubTitleList.get(playTitlePosition).get(currentPosition).getSub_id());
        currentWeekposition = -1;
        if (null != mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() &&
                mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
            List<TvLiveNewBean.DataBean.SubBean.ProgramList> programLists = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist();
            for (int p_index = 0; p_index < programLists.size(); p_index++) {
                if (programLists.get(p_index).getDate().equals(todayStr)) {//有当天日期的回看
                    currentWeekposition = p_index;
                    break;
                }
            }
        }
        tv_live_menu.setVisibility(View.GONE);
        tv_live_menu_box.setVisibility(View.GONE);
        // The info and loading boxes update on every press, but the player is not touched here.
        showRun();
        isSwitching = true;
        currentSourcePosition = 0;
        bottomTVBoxShow();
        // 延迟播放,连续切台时只播放最后一个
        playNextHandler.removeMessages(MSG_NEXT);
        // Example: three presses 300 ms apart leave one MSG_NEXT, due 1000 ms after the third
        // press, so only the last channel is played.
        playNextHandler.sendEmptyMessageDelayed(MSG_NEXT, 1000);
    }

    /**
     * The only message code playNextHandler acts on.
     */
    final int MSG_NEXT = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread creating the activity, the main
     * thread, so the delayed switch runs on the UI thread. It always plays source 0 of the current
     * channel and reloads the source menu to match.
     */
    Handler playNextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEXT) {
                progress.setVisibility(View.VISIBLE);
                String url = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().get(0).getResource_url();
                releasePlayer();
                play(url);
                getCurrentSourceList(0, PAGE_SOURCE);
            }
        }
    };

    /**
     * 显示频道菜单
     */
    private void showTvMenu() {
        // Does nothing while the source/decoder box is open.
        if (tv_live_menu_box.getVisibility() == View.GONE) {
            //刷新子频道列表
            if (isChangeTitle) {
                mSubTitleAdapter.refresh(mSubTitleList.get(currentTitlePosition));
            }
            isChangeTitle = false;
            if (mTitleAdapter != null) {
                mTitleAdapter.setTitlePosition(currentTitlePosition);
                mTitleAdapter.setRedraw(true);
                if (currentTitlePosition != -1) {
                    tv_live_recycler_view_title.scrollToPosition(currentTitlePosition);
                }
            }
            if (mSubTitleAdapter != null) {
                mSubTitleAdapter.setTitlePosition(currentPosition);
                mSubTitleAdapter.setRedraw(true);
                if (currentPosition != -1) {
                    tv_live_recycler_view_sub_title.scrollToPosition(currentPosition);
                }
            }
            // The two left lists are shown and the program and week lists stay hidden. The info
            // box and replay panels are hidden behind the menu.
            tv_live_recycler_view_title.setVisibility(View.VISIBLE);
            tv_live_recycler_view_sub_title.setVisibility(View.VISIBLE);
            tv_live_recycler_view_current_program.setVisibility(View.GONE);
            tv_live_recycler_view_week.setVisibility(View.GONE);
            liveleft.setVisibility(View.GONE);
            liveright.setVisibility(View.VISIBLE);
            tv_live_menu.setVisibility(View.VISIBLE);
            bottom_tv_box.setVisibility(View.INVISIBLE);
            bottom_lookback_have.setVisibility(View.GONE);
            bottom_lookback_no.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleFocus(int position) {
        noActionAlert();

        mSubTitleAdapter.refresh(mSubTitleList.get(position));
        currentTitlePosition = position;
        isMoveRight = false;
        isMoveLeft = false;
    }

    @Override
    public void onSubTitleFocus(int position) {
        noActionAlert();
    }

    /**
     * 切换频道详情点击
     *
     * @param position
     */
    @Override
    public void onSubTitleClick(int position) {
        noActionAlert();
    }

    /**
     * 显示电视简易框
     */
    private void bottomTVBoxShow() {
        // Fills the info box for currentTitlePosition and currentPosition. It shows display_order
        // as the channel number, then the current and next programs from today's list.
        bottom_lookback_have.setVisibility(View.GONE);
        bottom_lookback_no.setVisibility(View.GONE);
        tv_live_menu_box.setVisibility(View.GONE);

        String index = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getDisplay_order() + "";
        String name = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getTitle();
        tv_title_index.setText(index);
        tv_title.setText(name);

        //当前与下一节目显示,及回看标识
        if (null != mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() &&
                mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
            // A today index is used only if it is non-negative and inside the list; otherwise both
            // rows show the no-program texts.
            if (currentWeekposition >= 0 && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > currentWeekposition) {
                List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> liveProgramList = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().get(currentWeekposition).getProgram();
                //先置为无节目，找到当前/下一节目时再覆盖
                current_title_name.setText(getResources().getString(R.string.no_program));
                current_title_time.setText(getResources().getString(R.string.no_program_time));
                next_title_name.setText(getResources().getString(R.string.no_program));
                next_title_time.setText(getResources().getString(R.string.no_program_time));
                if (null != liveProgramList && liveProgramList.size() > 0) {
                    SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
                    hourFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    // Program times are Unix seconds. They are compared with the current time in
                    // seconds and multiplied by 1000L to be formatted as HH:mm in GMT+8.
                    long current = System.currentTimeMillis() / 1000;
                    int nowtimestamp = (int) current;
                    // Example with programs 08:00-09:00, 09:00-10:00 and 10:00-11:00 at 09:30: the
                    // first matches neither branch, the second becomes current, the third becomes
                    // next, and the loop breaks. At exactly 09:00, both the first and second cover
                    // the time, so the second overwrites the first as current.
                    for (TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram liveProgram : liveProgramList) {
                        if (liveProgram.getStarttime() <= nowtimestamp && nowtimestamp <= liveProgram.getEndtime()) {
                            //当前节目
                            if (!TextUtils.isEmpty(liveProgram.getName())) {
                                current_title_name.setText(liveProgram.getName());
                                Date hours = new Date(liveProgram.getStarttime() * 1000L);
                                String hoursStr = hourFormat.format(hours);
                                current_title_time.setText(hoursStr);
                            } else {
                                current_title_name.setText(getResources().getString(R.string.no_program));
                                current_title_time.setText(getResources().getString(R.string.no_program_time));
                            }
                        } else if (nowtimestamp < liveProgram.getStarttime()) {
                            //下一节目
                            if (!TextUtils.isEmpty(liveProgram.getName())) {
                                next_title_name.setText(liveProgram.getName());
                                Date nexthours = new Date(liveProgram.getStarttime() * 1000L);
                                String nexthoursStr = hourFormat.format(nexthours);
                                next_title_time.setText(nexthoursStr);
                                break;
                            } else {
                                next_title_name.setText(getResources().getString(R.string.no_program));
                                next_title_time.setText(getResources().getString(R.string.no_program_time));
                            }
                            break;
                        }
                    }
                }
            } else {
                current_title_name.setText(getResources().getString(R.string.no_program));
                current_title_time.setText(getResources().getString(R.string.no_program_time));
                next_title_name.setText(getResources().getString(R.string.no_program));
                next_title_time.setText(getResources().getString(R.string.no_program_time));
            }
            // The replay badge shows whenever the channel has any program list, even one with no
            // entry for today.
            can_lookback.setVisibility(View.VISIBLE);
        } else {
            current_title_name.setText(getResources().getString(R.string.no_program));
            current_title_time.setText(getResources().getString(R.string.no_program_time));
            next_title_name.setText(getResources().getString(R.string.no_program));
            next_title_time.setText(getResources().getString(R.string.no_program_time));
            can_lookback.setVisibility(View.GONE);
        }

        mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().size();
        //创建一个handler
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // A pending hide is cancelled only while the box is visible. A new five-second hide is
        // then posted, so repeated calls keep the box up for five seconds after the last call.
        if (bottom_tv_box.getVisibility() == View.VISIBLE) {
            if (null != mRunnable) {
                mHandler.removeCallbacks(mRunnable);
            }
        }
        //定义一个Runnable 去改变ui
        mRunnable = new Runnable() {
            @Override
            public void run() {
                bottom_tv_box.setVisibility(View.INVISIBLE);
            }
        };
        mHandler.postDelayed(mRunnable, 5000);
        bottom_tv_box.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the top-right loading box with the channel number and name and starts its animations.
     * hideRun undoes this; buffering end, the Menu key and the idle timer call it.
     */
    private void showRun() {
        String right_index = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getDisplay_order() + "";
        String right_name = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getTitle();
        right_top_title_index.setText(right_index);
        right_top_title.setText(right_name);

        // The speed handler and NetWorkSpeedUtils are created once per activity and reused on
        // later calls. A message with what 100 carries the speed text to display.
        if (runHandler == null) {
            runHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        //测速成功回调的信息
                        case 100:
                            right_top_network.setText(msg.obj.toString());
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            NetWorkSpeedUtils netWorkSpeedUtils = new NetWorkSpeedUtils(this, runHandler);
            netWorkSpeedUtils.startShowNetSpeed();

        }

        mRunDrawable = (AnimationDrawable) img_run.getDrawable();
        // Turns once counter-clockwise every 500 ms at a steady rate and repeats until hideRun
        // clears the animation.
        RotateAnimation rotate = new RotateAnimation(0f, -359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        img_loading.setAnimation(rotate);
        rotate.start();
        // The frame animation starts 100 ms later on img_run's queue. mRunDrawable keeps a
        // reference so hideRun can stop it.
        img_run.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRunDrawable.start();
            }
        }, 100);
        right_top_title_box.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the box's layout space while hiding it.
     */
    private void hideRun() {
        if (mRunDrawable != null) {
            mRunDrawable.stop();
        }
        img_loading.clearAnimation();
        img_run.clearAnimation();
        right_top_title_box.setVisibility(View.INVISIBLE);
    }

    /**
     * page must be PAGE_SOURCE or PAGE_DECODER, the only entries in fragmentLists. For sources, it
     * also loads the current channel's source list into the fragment and records index as
     * currentSourcePosition. For the decoder page it only moves the highlight.
     */
    private void getCurrentSourceList(int index, int page) {
        if (page == PAGE_SOURCE) {
            List<TvLiveNewBean.DataBean.SubBean.ResourceList> resource = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource();
            currentSourcePosition = index;
            ((EXOMenuFragment) this.fragmentLists.get(page)).setDataList(resource);
        }
        ((EXOMenuFragment) this.fragmentLists.get(page)).setCurrentSourcePosition(index);
    }

    /**
     * 切换直播源的监听
     *
     * @param position
     */
    @Override
    public void onSourceFocus(int position) {
        noActionAlert();
    }

    @Override
    public void onSourceClick(int position, int page) {
        noActionAlert();
        // Clicks are ignored until the catalog has loaded.
        if (mData == null) {
            return; //还没有频道
        }
        releaseTimer();
        isBuffering = false;
        // The chosen source of the current channel plays right away.
        if (page == PAGE_SOURCE) {//直播源
            String url = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().get(position).getResource_url();
            tv_live_menu.setVisibility(View.GONE);
            tv_live_menu_box.setVisibility(View.GONE);
            //显示绿色loading进度圈
            progress.setVisibility(View.VISIBLE);
            //显示loading box
            showRun();
            releasePlayer();
            //播放所选的源
            play(url);
            currentSourcePosition = position;
            bottomTVBoxShow();
        } else if (page == PAGE_DECODER) {
            // The decoder choice is saved first because play() reads it from preferences. The
            // current source is then replayed so the new decoder takes effect at once.
            ShareUitls.putUsingMediaCodec(this, "decoder", VideoConfig.DECODER.valueOf(decoderList.get(position).getResource_id()));
            String url = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().get(currentSourcePosition).getResource_url();
            tv_live_menu.setVisibility(View.GONE);
            tv_live_menu_box.setVisibility(View.GONE);
            //显示绿色loading进度圈
            progress.setVisibility(View.VISIBLE);
            //显示loading box
            showRun();
            releasePlayer();
            //用新的解码方式重新播放当前源
            play(url);
            bottomTVBoxShow();
        }
        // Highlights the clicked row. For the source page this also reloads the list and sets
        // currentSourcePosition again.
        getCurrentSourceList(position, page);
    }

    /**
     * 自动换源
     */
    public void autoChangeSource() {
        // Starts a new failover countdown only while isBuffering is set. Each call restarts the
        // count from zero, so repeated buffering events push the deadline back.
        if (isBuffering) {
            releaseTimer();
            startTimer();
        }
    }

    /**
     * 自动换源计时
     */
    protected Timer timer;
    private TimerTask mTimerTask;
    /**
     * Seconds counted by the failover task since startTimer; multiplied by 1000 before comparison
     * with LIVE_CHANGE_SOURCE_TIMER.
     */
    private int mCurrentCost;

    /**
     * Ticks once a second starting at once, and posts each tick's work to the UI thread so it can
     * touch views and the player. Example with a limit of 5000: the ticks at 0 to 4 seconds raise
     * the count to 5, and the tick at about 5 seconds switches source.
     */
    private void startTimer() {
        try {
            if (timer == null) {
                timer = new Timer();
            }
            mCurrentCost = 0;
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        // Buffering has ended, so the countdown stops itself.
                        if (!isBuffering) {
                            releaseTimer();
                            return;
                        }
                        if ((mCurrentCost) * 1000 >= FFTVApplication.LIVE_CHANGE_SOURCE_TIMER) {//缓冲超时后自动换源

                            releaseTimer();
                            isBuffering = false;

                            // A channel with one source only gets a toast. The countdown is
                            // already cancelled, so nothing more happens until the next buffering
                            // event.
                            if (mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().size() <= 1) {
                                Toast.makeText(IJKLiveActivity.this, getResources().getString(R.string.live_source1), Toast.LENGTH_SHORT).show();
                            } else {
                                // Sources are tried in a ring: with three sources, position 2
                                // moves to 0.
                                if (currentSourcePosition < (mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().size() - 1)) {
                                    currentSourcePosition = currentSourcePosition + 1;
                                } else {
                                    currentSourcePosition = 0;
                                }
                                String url = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().get(currentSourcePosition).getResource_url();
                                tv_live_menu.setVisibility(View.GONE);
                                tv_live_menu_box.setVisibility(View.GONE);
                                //显示绿色loading进度圈
                                progress.setVisibility(View.VISIBLE);
                                //显示loading box
                                showRun();
                                releasePlayer();
                                //播放下一个源
                                play(url);
                                bottomTVBoxShow();
                                getCurrentSourceList(currentSourcePosition, PAGE_SOURCE);
                            }
                            return;
                        }
                        mCurrentCost = mCurrentCost + 1;
                    });
                }
            };

            timer.schedule(mTimerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is cleared and startTimer
     * builds a new one. Calling this with no countdown does nothing.
     */
    private void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Uses playTitlePosition rather than currentTitlePosition, because the latter follows menu
     * browsing. getLiveListAndPlay reads the pair back on the next launch. Nothing is saved before
     * the catalog loads.
     */
    private void saveLiveHistory() {
        if (mData != null && mData.getData() != null) {
            String videoId = mData.getData().get(playTitlePosition).getId();
            String chapterId = mData.getData().get(playTitlePosition).getSub().get(currentPosition).getSub_id();
            ShareUitls.putLiveHistory(this, "live_history_video_id", videoId);
            ShareUitls.putLiveHistory(this, "live_history_chapter_id", chapterId);
        }
    }

    /**
     * Logs one analytics event per play, named history_ plus the category id and channel id, with
     * the device id and names as parameters. Any exception is caught and dropped, so it never
     * propagates out of play().
     */
    private void saveEvent() {
        try {
            if (mData != null && mData.getData() != null) {
                String videoId = mData.getData().get(playTitlePosition).getId();
                String videoName = mData.getData().get(playTitlePosition).getTitle();
                String chapterId = mData.getData().get(playTitlePosition).getSub().get(currentPosition).getSub_id();
                String chapterName = mData.getData().get(playTitlePosition).getSub().get(currentPosition).getTitle();
                Bundle bundle = new Bundle();
                bundle.putString("udid", UserUtils.getUUID(this));
                bundle.putString("live_history_video_id", videoId);
                bundle.putString("live_history_video_name", videoName);
                bundle.putString("live_history_chapter_id", chapterId);
                bundle.putString("live_history_chapter_name", chapterName);
                mFirebaseAnalytics.logEvent("history_" + videoId + "_" + chapterId, bundle);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 子频道焦点变化时加载其今天的节目单
     *
     * @param position
     */
    @Override
    public void onProgramSubTitleFocus(int position) {
        // Records the focused channel and loads its programs for today into the middle list; with
        // no list for today the adapter gets null. A match also overwrites currentWeekposition,
        // which the info box reads later.
        noActionAlert();
        focusSubPosition = position;//改变的子频道焦点
        List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> programlist = null;
        if (null != mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist() &&
                mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist().size() > 0) {
            //当前点击的节目单
            List<TvLiveNewBean.DataBean.SubBean.ProgramList> programLists = mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist();
            for (int p_index = 0; p_index < programLists.size(); p_index++) {
                if (programLists.get(p_index).getDate().equals(todayStr)) {//有当天日期的回看
                    currentWeekposition = p_index;
                    programlist = mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist().get(currentWeekposition).getProgram();
                    break;
                }
            }
        }

        // The adapter is created on first use and then reused with new data; onWeekFocus shares
        // it.
        if (mProgramAdapter == null) {
            mProgramAdapter = new ProgramAdapter(this, this);
            mProgramAdapter.setData(programlist);
            tv_live_recycler_view_current_program.setAdapter(mProgramAdapter);
        } else {
            mProgramAdapter.setData(programlist);
            mProgramAdapter.refresh();
            mProgramAdapter.notifyDataSetChanged();
        }
        liveright.setVisibility(View.VISIBLE);
        isMoveRight = false;
        isMoveLeft = false;
    }

    /**
     * 子频道详情点击
     *
     * @param position
     */
    @Override
    public void onProgramSubTitleClick(int position) {
        noActionAlert();
        // Clicking the channel already playing, with the same position and title, only closes the
        // menus and shows the info box. Any other channel plays its first source and becomes the
        // playing one in both adapters.
        if (currentPosition == position && mData.getData().get(currentTitlePosition).getSub().get(position).getTitle().equals(currentSubTilte)) {
            tv_live_menu.setVisibility(View.GONE);
            tv_live_menu_box.setVisibility(View.GONE);
            bottomTVBoxShow();
        } else {
            currentPosition = position;
            releaseTimer();
            isBuffering = false;
            playTitlePosition = currentTitlePosition;
            String url = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().get(0).getResource_url();
            tv_live_menu.setVisibility(View.GONE);
            tv_live_menu_box.setVisibility(View.GONE);
            //显示绿色loading进度圈
            progress.setVisibility(View.VISIBLE);
            //显示loading box
            showRun();
            releasePlayer();
            //播放该频道的第一个源
            play(url);
            mTitleAdapter.setTitlePosition(currentTitlePosition);
            mSubTitleAdapter.setTitlePosition(currentPosition);
            mSubTitleAdapter.setCurrentSubid(mSubTitleList.get(currentTitlePosition).get(currentPosition).getSub_id());
            currentSourcePosition = 0;
            bottomTVBoxShow();
            getCurrentSourceList(0, PAGE_SOURCE);
        }
    }

    /**
     * 获取对应频道的节目单焦点位置
     *
     * @param position
     */
    @Override
    public void onProgramFocus(int position) {
        noActionAlert();
        isMoveRight = false;
        isMoveLeft = false;
    }

    /**
     * 中间列数据点击
     *
     * @param position
     */
    @Override
    public void onProgramClick(int position) {
        noActionAlert();
        releaseTimer();
        isBuffering = false;
        Toast.makeText(this, "回放功能开发中", Toast.LENGTH_LONG).show();
    }

    /**
     * 获取对应节目单焦点的位置
     *
     * @param position
     */
    @Override
    public void onWeekFocus(int position) {
        // position indexes the focused channel's program list and must lie within it. That day's
        // programs replace the middle list, and focusWeekPosition records the day.
        noActionAlert();
        isMoveRight = false;
        isMoveLeft = false;
        List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> programlist = null;
        if (null != mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist() &&
                mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist().size() > 0) {
            programlist = mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist().get(position).getProgram();
        }
        if (mProgramAdapter == null) {
            mProgramAdapter = new ProgramAdapter(this, this);
            mProgramAdapter.setData(programlist);
            tv_live_recycler_view_current_program.setAdapter(mProgramAdapter);
        } else {
            mProgramAdapter.setData(programlist);
            mProgramAdapter.refresh();
            mProgramAdapter.notifyDataSetChanged();
        }
        focusWeekPosition = position;
    }

    /**
     * 获取底部所选日期的节目显示数据
     *
     * @param position
     */
    @Override
    public void onWeekBottomFocus(int position) {
        noActionAlert();
        // Negative positions are ignored. Otherwise it loads the playing channel's programs for
        // that day into the bottom strip, creating the adapter on first use.
        if (position >= 0) {

            List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> programlist = null;
            if (null != mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() &&
                    mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
                programlist = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().get(position).getProgram();
            }

            if (mProgramBottomAdapter == null) {
                mProgramBottomAdapter = new ProgramBottomAdapter(this, this);
                mProgramBottomAdapter.setData(programlist);
                mProgramBottomAdapter.setRedraw(true);
                tv_live_recycler_bottom_program.setAdapter(mProgramBottomAdapter);
            } else {
                mProgramBottomAdapter.setData(programlist);
                mProgramBottomAdapter.refresh();
            }
            focusWeekBottomPosition = position;
        }
    }

    @Override
    public void onProgramBottomFocus(int position) {
        noActionAlert();
    }

    @Override
    public void onProgramBottomClick(int position) {
        noActionAlert();
        // While the replay panel with programs is hidden, the click is turned into an Enter key
        // release, which opens the channel menu if it is closed.
        if (bottom_lookback_have.getVisibility() != View.VISIBLE) {
            onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            return;
        }
        releaseTimer();
        isBuffering = false;
        Toast.makeText(this, "回放功能开发中", Toast.LENGTH_LONG).show();

    }

    /**
     * 显示节目单
     */
    private void bottomLookBackShow() {
        // Shows the bottom replay panel for the playing channel. The week strip gets the full
        // program list with today highlighted, and the program strip highlights currentProgramId.
        if (mData == null) {
            return;
        }
        if (currentWeekposition >= 0 && null != mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() &&
                mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
            List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> programlist = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().get(currentWeekposition).getProgram();
        }
        List<TvLiveNewBean.DataBean.SubBean.ProgramList> programlist = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist();
        if (mWeekBottomAdapter == null) {
            mWeekBottomAdapter = new WeekBottomAdapter(this, this);
            mWeekBottomAdapter.setData(programlist);
            mWeekBottomAdapter.setRedraw(true);
            if (currentWeekposition >= 0) {
                mWeekBottomAdapter.setCurrentPosition(currentWeekposition);
            }

            tv_live_recycler_bottom_week.setAdapter(mWeekBottomAdapter);
        } else {
            mWeekBottomAdapter.setData(programlist);
            mWeekBottomAdapter.refresh();
            mWeekBottomAdapter.notifyDataSetChanged();
            if (currentWeekposition >= 0) {
                mWeekBottomAdapter.setCurrentPosition(currentWeekposition);
            }
            mWeekBottomAdapter.setRedraw(true);
        }
        if (mProgramBottomAdapter != null) {
            mProgramBottomAdapter.setRedraw(true);
            mProgramBottomAdapter.setCurrentProgramid(currentProgramId);
        }

        // A null or empty list shows the no-program panel instead, and both side menus are closed
        // either way.
        if (null != programlist && programlist.size() > 0) {//有节目单

            bottom_lookback_have.setVisibility(View.VISIBLE);
            bottom_lookback_no.setVisibility(View.GONE);
        } else {
            //没有节目单
            bottom_lookback_have.setVisibility(View.GONE);
            bottom_lookback_no.setVisibility(View.VISIBLE);
        }

        tv_live_menu.setVisibility(View.GONE);
        tv_live_menu_box.setVisibility(View.GONE);
    }

    /**
     * Once a second on the UI thread, it estimates the wall-clock time being replayed as now minus
     * the time left in the stream. It finds that date's program covering that time, stores its id
     * and moves the seekbar to its percentage.
     */
    private void startLookBackTimer() {
        try {
            if (lookback_timer == null) {
                lookback_timer = new Timer();
            }
            mLookBackTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stops updating once surfaceDestroyed has cleared surface_play.
                            if (surface_play != null) {
                                // Example: with 600,000 ms left in the stream, the replay point is
                                // ten minutes before the current time.
                                long currentTimeInLong = System.currentTimeMillis() - (mPlayer.getDuration() - mPlayer.getCurrentPosition());
                                //当前回看位置对应的日期字符串
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                                Date curDate = new Date(currentTimeInLong);
                                String lookbackStr = dateFormat.format(curDate);//格式化时间
                                if (null != mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() &&
                                        mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
                                    List<TvLiveNewBean.DataBean.SubBean.ProgramList> programLists = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist();
                                    for (int p_index = 0; p_index < programLists.size(); p_index++) {
                                        TvLiveNewBean.DataBean.SubBean.ProgramList programList = programLists.get(p_index);
                                        if (programList.getDate().equals(lookbackStr)) {//有当天日期的回看
                                            currentWeekposition = p_index;
                                            List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> liveProgramList = programList.getProgram();
                                            if (null != liveProgramList && liveProgramList.size() > 0) {
                                                for (int i = 0; i < liveProgramList.size(); i++) {
                                                    TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram liveProgram = liveProgramList.get(i);
                                                    int nowtimestamp = (int) (currentTimeInLong / 1000);
                                                    if (liveProgram.getStarttime() <= nowtimestamp && nowtimestamp <= liveProgram.getEndtime()) {
                                                        //当前节目
                                                        currentProgramId = liveProgram.getProgram_id();
                                                        // Integer percent of the program elapsed: 900 s into
                                                        // a 3600 s program gives 900*100/3600 = 25.
                                                        int percent = ((nowtimestamp - liveProgram.getStarttime()) * 100) / (liveProgram.getEndtime() - liveProgram.getStarttime());
                                                        play_seekbar.setProgress(percent);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            };
            lookback_timer.schedule(mLookBackTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the releaseTimer pattern: the cancelled Timer is dropped so the next start creates a
     * new one.
     */
    private void releaseLookBackTimer() {
        if (lookback_timer != null) {
            lookback_timer.cancel();
            lookback_timer = null;
        }
        if (mLookBackTask != null) {
            mLookBackTask.cancel();
            mLookBackTask = null;
        }
    }

    private void showLookBackBox(long second) {
    }

    /**
     * 闲置提示
     */
    public void noActionAlert() {
        // Called on every key and focus event. A player that is not playing, such as one paused by
        // the idle timer, is started again and the idle notice hidden; then the idle countdown
        // restarts from zero.
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
            live_bottom_alert_text.setVisibility(View.GONE);
        }
        releaseTimerHour();
        startTimerHour();
    }

    /**
     * 无操作计时
     */
    protected Timer timerHour;
    private TimerTask mTimerTaskHour;
    /**
     * Seconds since the last user activity; multiplied by 1000 before comparison with
     * LIVE_NO_ACTION_HOUR.
     */
    private int mHourCost;

    /**
     * Counts seconds without activity. When the limit is reached, it closes every overlay, pauses
     * a playing player and shows the idle notice, then cancels itself. The next key or focus event
     * resumes playback through noActionAlert.
     */
    private void startTimerHour() {
        try {
            if (timerHour == null) {
                timerHour = new Timer();
            }
            mHourCost = 0;
            mTimerTaskHour = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        if (mHourCost * 1000 >= FFTVApplication.LIVE_NO_ACTION_HOUR) {
                            releaseTimerHour();
                            if (mPlayer != null) {
                                if (mPlayer.isPlaying()) {
                                    bottom_tv_box.setVisibility(View.INVISIBLE);
                                    tv_live_menu.setVisibility(View.GONE);
                                    // Any category being browsed in the menu is dropped in favor
                                    // of the one playing.
                                    currentTitlePosition = playTitlePosition;
                                    bottom_lookback_have.setVisibility(View.GONE);
                                    bottom_lookback_no.setVisibility(View.GONE);
                                    hideRun();
                                    tv_live_menu_box.setVisibility(View.GONE);
                                    mPlayer.pause();
                                    live_bottom_alert_text.setVisibility(View.VISIBLE);
                                }
                            }
                            return;
                        }
                        mHourCost = mHourCost + 1;
                    });
                }
            };
            timerHour.schedule(mTimerTaskHour, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseTimerHour() {
        if (timerHour != null) {
            timerHour.cancel();
            timerHour = null;
        }
        if (mTimerTaskHour != null) {
            mTimerTaskHour.cancel();
            mTimerTaskHour = null;
        }
    }

    /**
     * 网速计时
     */
    protected Timer speedTimer;
    private TimerTask mSpeedTask;

    private void startSpeedTimer() {
        try {
            if (speedTimer == null) {
                speedTimer = new Timer();
            }
            mSpeedTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            };
            speedTimer.schedule(mSpeedTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseSpeedTimer() {
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
        }
        if (mSpeedTask != null) {
            mSpeedTask.cancel();
            mSpeedTask = null;
        }
    }

    /**
     * 格式化网速显示
     *
     * @param bytes
     * @param elapsed_millis
     * @return
     */
    private String formatedSpeed(long bytes, long elapsed_millis) {
        // Zero or negative time or bytes give 0 B/s. Units are decimal: 1,500,000 bytes in 1000 ms
        // is 1.50 MB/s, 2,500 bytes in 1000 ms is 2.5 KB/s, and 800 bytes in 2000 ms is 400 B/s.
        // Locale.US keeps the decimal separator a dot.
        if (elapsed_millis <= 0) {
            return "0 B/s";
        }
        if (bytes <= 0) {
            return "0 B/s";
        }

        float bytes_per_sec = ((float) bytes) * 1000 / elapsed_millis;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", bytes_per_sec / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", bytes_per_sec / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytes_per_sec);
        }
    }

    /**
     * Formats seconds as h:mm:ss, or mm:ss under an hour; hours are never padded. 3725 gives
     * 1:02:05 and 65 gives 01:05.
     */
    private String formatTime(int value) {
        int hour = value / 3600;
        int minute = (value % 3600) / 60;
        int second = value % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour + ":");
        }
        if (minute < 10) {
            sb.append("0" + minute + ":");
        } else {
            sb.append(minute + ":");
        }
        if (second < 10) {
            sb.append("0" + second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }
}
