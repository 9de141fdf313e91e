/*
 * Plays a live TV channel list full screen on a remote-driven device. The viewer can switch
 * channels, pick sources, decoders and aspect ratios, and watch earlier programmes by seeking back
 * in the stream. getLiveListAndPlay fetches the list, flattens it into category titles and
 * per-category channel lists, restores the last watched channel and calls play, which builds
 * player options and starts the GSYVideoPlayer view. Key presses and adapter callbacks all steer
 * through the shared index fields currentTitlePosition, currentPosition and currentSourcePosition
 * into mData, so most methods expect mData to be loaded first. Background Timer tasks post to the
 * UI thread each second to switch sources after long buffering, pause after a long idle time and
 * track look-back progress.
 */
package com.cydetia.gztvvideo.contract.live;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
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
import androidx.fragment.app.FragmentManager;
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
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.contract.live.fragment.EXOMenuFragment;
import com.cydetia.gztvvideo.model.Model;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.ui.view.EmptyControlVideo;
import com.cydetia.gztvvideo.ui.view.FocusLeftRightRecyclerView;
import com.cydetia.gztvvideo.ui.view.FocusUpDownRecyclerView;
import com.cydetia.gztvvideo.utils.NetWorkSpeedUtils;
import com.cydetia.gztvvideo.utils.ShareUitls;
import com.cydetia.gztvvideo.utils.UserUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.umeng.analytics.MobclickAgent;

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
import retrofit2.Response;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The adapters for categories, channels, sources, programmes and days call back into this activity
 * through the listener interfaces below. Focus callbacks reset the idle countdown, and click
 * callbacks start playback or look-back.
 */
@SuppressWarnings("all")
public class EXOTVLiveActivity extends BaseActivity implements
        TitleAdapter.OnClickListener,
        SourceAdapter.OnClickListener,
        SubTitleAdapter.OnClickListener,
        ProgramAdapter.OnProgramListener,
        WeekAdapter.OnWeekListener,
        WeekBottomAdapter.OnWeekBottomListener,
        ProgramBottomAdapter.OnProgramBottomListener {

    /**
     * The one player view: play, release, seek, pause and the state callbacks all go through it.
     */
    @BindView(R.id.surface_play)
    EmptyControlVideo surface_play;
    @BindView(R.id.img_run)
    ImageView img_run;
    /**
     * Its visibility, together with tv_live_menu_box and the two look-back panels, decides in
     * onKeyUp whether up and down switch channels and whether left or right opens look-back.
     */
    @BindView(R.id.tv_live_menu)
    View tv_live_menu;  //最底层选源菜单
    @BindView(R.id.tv_live_menu_box)
    RelativeLayout tv_live_menu_box; //tv直播菜单内层
    @BindView(R.id.id_tv_loadingmsg)
    TextView id_tv_loadingmsg;
    @BindView(R.id.tv_live_recycler_view_title)
    RecyclerView tv_live_recycler_view_title; // 电视频道栏目列表
    @BindView(R.id.tv_live_recycler_view_sub_title)
    FocusUpDownRecyclerView tv_live_recycler_view_sub_title; // 电视频道栏目视频列表
    @BindView(R.id.tv_live_recycler_view_current_program)
    RecyclerView tv_live_recycler_view_current_program; // 仅仅放置电视频道回看节目列表
    @BindView(R.id.tv_live_recycler_view_week)
    RecyclerView tv_live_recycler_view_week; // 频道回看星期列表
    @BindView(R.id.tv_live_recycler_bottom_week)
    RecyclerView tv_live_recycler_bottom_week;//回看：展示底部一周节目列表
    @BindView(R.id.tv_live_recycler_bottom_program)
    FocusLeftRightRecyclerView tv_live_recycler_bottom_program;//回看：展示底部一周节目列表对应的天节目列表
    @BindView(R.id.liveleft)
    ImageView liveleft;
    @BindView(R.id.liveright)
    ImageView liveright;
    @BindView(R.id.right_top_title_index)
    TextView right_top_title_index;
    @BindView(R.id.right_top_title)
    TextView right_top_title;
    @BindView(R.id.right_top_network)
    TextView right_top_network;
    @BindView(R.id.right_top_title_box)
    RelativeLayout right_top_title_box;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_title_index)
    TextView tv_title_index;
    @BindView(R.id.current_title_time)
    TextView current_title_time;
    @BindView(R.id.current_title_name)
    TextView current_title_name;
    @BindView(R.id.next_title_time)
    TextView next_title_time;
    @BindView(R.id.next_title_name)
    TextView next_title_name;
    /**
     * Spun by showRun with an endless rotation and stopped by hideRun.
     */
    @BindView(R.id.img_loading)
    ImageView img_loading;
    @BindView(R.id.bottom_tv_box)
    RelativeLayout bottom_tv_box;
    @BindView(R.id.tv_change_source)
    TextView tv_change_source;
    @BindView(R.id.tv_change_decode)
    TextView tv_change_decode;
    @BindView(R.id.tv_change_screen)
    TextView tv_change_screen;
    @BindView(R.id.ijk_pause)
    ImageView ijk_pause;
    @BindView(R.id.ijk_play)
    ImageView ijk_play;
    /**
     * Shows, from 0 to 100, how far into the current programme the look-back position is. Only
     * startLookBackTimer sets it.
     */
    @BindView(R.id.play_seekbar)
    SeekBar play_seekbar;
    /**
     * Visible only while look-back is playing, so the Back key uses it to choose between returning
     * to live and leaving the activity.
     */
    @BindView(R.id.title_lookback_box)
    RelativeLayout title_lookback_box;
    //是否可以回看
    @BindView(R.id.can_lookback)
    ImageView can_lookback;
    @BindView(R.id.bottom_lookback_have)
    RelativeLayout bottom_lookback_have;
    @BindView(R.id.tv_live_menu_frame)
    FrameLayout tv_live_menu_frame; //选源菜单列表
    @BindView(R.id.bottom_lookback_no)
    RelativeLayout bottom_lookback_no;//无回看节目
    /**
     * Shown whenever a new url is about to start and hidden again by the PLAYING state callback.
     */
    @BindView(R.id.progress)
    View progress;
    //无操作弹窗提醒
    @BindView(R.id.live_bottom_alert_text)
    TextView live_bottom_alert_text;
    @BindView(R.id.lookback_seekbar_box)
    LinearLayout lookback_seekbar_box;

    //数据
    private TvLiveNewBean mData;
    /**
     * One entry per category, in the same order as mData.getData(), so an adapter position is also
     * an index into mData.
     */
    private ArrayList<String> mTitleList = new ArrayList<>();//栏目列表数据
    /**
     * Index i holds the channels of category i. It is rebuilt from scratch on each successful list
     * response.
     */
    private ArrayList<ArrayList<TvLiveNewBean.DataBean.SubBean>> mSubTitleList = new ArrayList<>();
    /**
     * Each entry's resource_id is a VideoConfig.DECODER name that onSourceClick turns back into
     * the enum with valueOf. initView marks the stored decoder by its ordinal, so this list must
     * stay in the enum's order for the right row to be highlighted.
     */
    private ArrayList<TvLiveNewBean.DataBean.SubBean.ResourceList> decoderList = new ArrayList<>();
    //声明一个Fragment列表变量
    private ArrayList<Fragment> fragmentLists;
    //当前栏目及节目的位置
    private int currentTitlePosition = 0;//当前栏目position
    /**
     * Channel index inside the category at currentTitlePosition. Together the two select the
     * channel that most mData lookups in this class read.
     */
    private int currentPosition = 0; // 当前节目在当前栏目的position
    /**
     * Index into the current channel's resource list. It is reset to 0 whenever a different
     * channel starts and advanced by the auto-switch timer.
     */
    private int currentSourcePosition = 0; // 当前源在当前线路上的position
    /**
     * Set by play. onProgramSubTitleClick compares against it to tell a click on the playing
     * channel from a click on the same row index in another category.
     */
    private String currentSubTilte = ""; //当前节目名称
    //适配器
    private TitleAdapter mTitleAdapter;
    private SubTitleAdapter mSubTitleAdapter;
    private ProgramAdapter mProgramAdapter;
    private WeekAdapter mWeekAdapter;
    private WeekBottomAdapter mWeekBottomAdapter;
    private ProgramBottomAdapter mProgramBottomAdapter;
    //变量
    private boolean isSwitching = false;
    /**
     * True from buffering start, completion or error until playback resumes or the user acts. Each
     * auto-switch tick stops its timer once this turns false.
     */
    private boolean isBuffering = false;
    private boolean isChangingSource = false;
    private boolean isMoveRight = false;
    private boolean isMoveLeft = false;
    /**
     * Result of the last range check in showLookBackBox.
     */
    private boolean isLookBack = false;//是否在回看页面，防止停在加载上
    /**
     * Category of the channel actually playing. currentTitlePosition follows menu focus instead;
     * closing menus copies this value back into it, and the history and analytics code read it.
     */
    private int playTitlePosition = 0;//当前播放栏目位置
    /**
     * Channel row last focused in the channel list. onProgramClick plays a programme of this
     * channel, and onWeekFocus loads this channel's days.
     */
    private int focusSubPosition = 0;
    /**
     * Programme to highlight in the look-back lists. It is set on a programme click and updated by
     * the look-back timer as playback moves on.
     */
    private int currentProgramId = 0;//当前播放节目ID
    //回看：第几周的节目
    private int currentWeekposition = -1;
    /**
     * Day last focused in the side day list, used by onProgramClick to pick the programme's day.
     */
    private int focusWeekPosition = 0;
    /**
     * Day last focused in the bottom day strip, used by onProgramBottomClick to pick the
     * programme's day.
     */
    private int focusWeekBottomPosition = 0;
    /**
     * Today's date as yyyy-MM-dd in GMT+8, set once in onCreate and compared with each day's date
     * string to find today's schedule.
     */
    private String todayStr = "";
    //其他
    private AnimationDrawable mRunDrawable;
    /**
     * mHandler runs mRunnable to hide the bottom info box five seconds after bottomTVBoxShow last
     * showed it.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Created once by showRun. It receives network speed text in messages whose what is 100.
     */
    private Handler runHandler;
    private SurfaceHolder mHolder;
    /**
     * Base player options built by iniPlayer and installed in GSYVideoManager. Each play starts
     * from a copy of this list.
     */
    private List<VideoOptionModel> videoOptionList;
    //计时器
    protected Timer timer;
    /**
     * Auto source switch countdown, released and created again each time buffering starts.
     */
    private TimerTask mTimerTask;
    /**
     * Scheduled only by startSpeedTimer and cancelled in onDestroy.
     */
    protected Timer speedTimer;
    private TimerTask mSpeedTask;

    /**
     * Idle countdown, restarted by noActionAlert on every key, focus and resume.
     */
    protected Timer timerHour;
    private TimerTask mTimerTaskHour;

    /**
     * Ticks once a second while look-back plays, to update the programme progress bar.
     */
    protected Timer lookback_timer;
    private TimerTask mLookBackTask;
    /**
     * Non-zero after showLookBackBox restarted the stream under the Exo player with a start seek.
     * The next PLAYING state starts the look-back timer and sets this back to 0.
     */
    private long isNeedSeek = 0;
    /**
     * Index into fragmentLists and the page argument of onSourceClick and getCurrentSourceList.
     * The three values must stay 0, 1 and 2 because they are also list positions.
     */
    public static final int PAGE_SOURCE = 0;
    public static final int PAGE_DECODER = 1;
    public static final int PAGE_SCREEN = 2;
    /**
     * Each resource_id is the integer screen type handed to resolveTypeUI when that row is
     * clicked.
     */
    private ArrayList<TvLiveNewBean.DataBean.SubBean.ResourceList> screenTypeList = new ArrayList<>();

    /**
     * Only message type used by playNextHandler.
     */
    final int MSG_NEXT = 1;
    /**
     * Plays the channel chosen by playNext after a 1000 ms delay. playNext removes any pending
     * message first, so three down presses within a second play only the third channel, one second
     * after the last press, while the info bar updates on each press.
     */
    Handler playNextHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEXT) {
                progress.setVisibility(View.VISIBLE);
                // Starts from the first source; playNext already set currentSourcePosition to 0 to
                // match.
                String currentPlayUrl = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().get(0).getResource_url();
                //根据取出的播放地址开始播放
                releasePlayer();
                play(currentPlayUrl);
                // Reloads the source menu with the new channel's sources and highlights the first
                // one.
                getCurrentSourceList(0, PAGE_SOURCE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_tv_live);
        // Binds the @BindView fields. Everything below reads them, so this must follow
        // setContentView and come before initView.
        ButterKnife.bind(this);
        // Full screen, and the screen is kept on so the device does not sleep during long viewing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化Firebase统计
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initView();
        iniPlayer();
        // Computed before the list request so the response handler and later channel switches can
        // find today's schedule by comparing date strings. Every date string in this class is
        // formatted in GMT+8, whatever the device's own zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        df.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        todayStr = df.format(new Date());
        // Asynchronous. Until its callback runs mData stays null, and playNext and
        // bottomLookBackShow return at once.
        getLiveListAndPlay();
    }

    /**
     * Sets up the list layouts, hides both menus and prepares the three settings fragments with
     * their data and first highlights. The source fragment only gets its data after the channel
     * list arrives.
     */
    private void initView() {
        id_tv_loadingmsg.setText("加载中...");
        // The category, channel, programme and day lists scroll vertically; the two bottom
        // look-back strips below scroll horizontally.
        tv_live_recycler_view_title.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tv_live_recycler_view_sub_title.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tv_live_recycler_view_current_program.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tv_live_recycler_view_week.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tv_live_recycler_bottom_week.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tv_live_recycler_bottom_program.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //默认隐藏菜单
        tv_live_menu.setVisibility(View.GONE);
        tv_live_menu_box.setVisibility(View.GONE);
        //=============================菜单fragment==================================================
        //准备选源、解码、画面三个fragment的数据
        ArrayList<String> data = new ArrayList<>(Arrays.asList("直播选源", "解码方式", getString(R.string.screen_title)));
        // Added at PAGE_SOURCE, PAGE_DECODER and PAGE_SCREEN in that order, so each constant is
        // also the fragment's list index.
        fragmentLists = new ArrayList<>();
        fragmentLists.add(PAGE_SOURCE, new EXOMenuFragment(this, data.get(PAGE_SOURCE), PAGE_SOURCE));
        fragmentLists.add(PAGE_DECODER, new EXOMenuFragment(this, data.get(PAGE_DECODER), PAGE_DECODER));
        fragmentLists.add(PAGE_SCREEN, new EXOMenuFragment(this, data.get(PAGE_SCREEN), PAGE_SCREEN));

        decoderList = new ArrayList<>(Arrays.asList(
                new TvLiveNewBean.DataBean.SubBean.ResourceList(VideoConfig.DECODER.AUTO.name(), "智能解码"),
                new TvLiveNewBean.DataBean.SubBean.ResourceList(VideoConfig.DECODER.MEDIACODEC.name(), "硬解码"),
                new TvLiveNewBean.DataBean.SubBean.ResourceList(VideoConfig.DECODER.AVCODEC.name(), "软解码")
        ));
        ((EXOMenuFragment) fragmentLists.get(PAGE_DECODER)).setDataList(decoderList);
        // Reads the stored decoder choice with 0 as default. play reads the same preference on
        // every start.
        VideoConfig.DECODER decoder = ShareUitls.getUsingMediaCodec(this, "decoder", 0);
        ((EXOMenuFragment) fragmentLists.get(PAGE_DECODER)).setCurrentSourcePosition(decoder.ordinal());
        // The row order here is the menu order, and the screen menu starts with row 0 highlighted.
        screenTypeList = new ArrayList<>(Arrays.asList(
                new TvLiveNewBean.DataBean.SubBean.ResourceList("0", "原始比例"),
                new TvLiveNewBean.DataBean.SubBean.ResourceList("1", "16:9"),
                new TvLiveNewBean.DataBean.SubBean.ResourceList("2", "4:3"),
                new TvLiveNewBean.DataBean.SubBean.ResourceList("6", "18:9"),
                new TvLiveNewBean.DataBean.SubBean.ResourceList("-4", "全屏拉伸"),
                new TvLiveNewBean.DataBean.SubBean.ResourceList("4", "全屏裁减")
        ));
        ((EXOMenuFragment) fragmentLists.get(PAGE_SCREEN)).setDataList(screenTypeList);
        ((EXOMenuFragment) fragmentLists.get(PAGE_SCREEN)).setCurrentSourcePosition(0);
        // Moving focus onto one of the three tab labels swaps the fragment shown below them.
        focusListener(tv_change_source, PAGE_SOURCE);
        focusListener(tv_change_decode, PAGE_DECODER);
        focusListener(tv_change_screen, PAGE_SCREEN);
        //设置默认显示的fragment
        tv_change_source.requestFocus(); //焦点
        //========================================================================================
    }



    /**
     * Builds the base option list, installs it, chooses the player backend from the stored
     * preference and registers the state listener. That listener drives the loading UI, the
     * auto-switch countdown and the deferred look-back timer.
     */
    private void iniPlayer() {
        //如果videoOptionList为空，则创建一个新的列表
        if (videoOptionList == null) {
            videoOptionList = new ArrayList<>();
        }

        //存放解码 缓存设置等option
        VideoOptionModel vcb1 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size",
                10 * 1024 * 1024);
        // 10 * 1024 * 1024 is 10,485,760 bytes of player buffer.
        videoOptionList.add(vcb1);

        VideoOptionModel vcb5 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 0);
        videoOptionList.add(vcb5);

        VideoOptionModel vcb6 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        videoOptionList.add(vcb6);
        VideoOptionModel vcb7 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        videoOptionList.add(vcb7);
        VideoOptionModel vcb8 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        videoOptionList.add(vcb8);
        // Only these protocols may be opened by the format layer, covering rtmp, http, https and
        // plain tcp, udp and tls streams.
        VideoOptionModel vcb_1 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,crypto,file,http,https,tcp,tls,udp");
        videoOptionList.add(vcb_1);
        // In microseconds, so the stream is probed for one second before playback starts.
        VideoOptionModel vcb_2 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1000000);
        videoOptionList.add(vcb_2);
        VideoOptionModel vcb_3 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000);//10s
        videoOptionList.add(vcb_3);
        // Asks the demuxer not to buffer packets while it analyses the stream, which lowers start
        // delay for live playback.
        VideoOptionModel vcb_4 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        videoOptionList.add(vcb_4);
        //保活常规处理
        VideoOptionModel vcb_5 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        videoOptionList.add(vcb_5);
        VideoOptionModel vcb_6 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        videoOptionList.add(vcb_6);
        VideoOptionModel vcb_7 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        videoOptionList.add(vcb_7);
        //跳过环路过滤
        VideoOptionModel vcb_8 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        videoOptionList.add(vcb_8);
        //准确seek
        VideoOptionModel vcb_9 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        videoOptionList.add(vcb_9);
        // Installs the base list. play later replaces it with a per-play copy before each start.
        GSYVideoManager.instance().setOptionModelList(videoOptionList);
        // Must run before the first play, because PlayerFactory's manager class decides which
        // backend the player view creates.
        setDefaultPlayerManager();
        surface_play.resolveTypeUI(GSYVideoType.SCREEN_TYPE_DEFAULT);
        surface_play.setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    // PLAYING clears isBuffering, which makes the auto-switch timer release itself
                    // on its next tick.
                    case GSYVideoView.CURRENT_STATE_PLAYING:
                        // 播放中
                        isBuffering = false;
                        progress.setVisibility(View.GONE);
                        live_bottom_alert_text.setVisibility(View.GONE);
                        hideRun();
                        // Only after a restart for look-back, so the progress timer starts once
                        // frames are ready rather than while the stream is still opening.
                        if (isNeedSeek != 0) {
                            //视频画面就绪，开始执行seekTo
                            startLookBackTimer();
                            isNeedSeek = 0;
                        }
                        break;
                    // Each buffering start restarts the auto-switch countdown from zero.
                    case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                        // 缓冲中
                        progress.setVisibility(View.VISIBLE);
                        showRun();
                        isBuffering = true;
                        autoChangeSource();
                        break;
                    // Completion and error count as buffering, so the same countdown moves to the
                    // next source instead of leaving a stopped screen.
                    case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                    case GSYVideoView.CURRENT_STATE_ERROR:
                        // 播放结束或出错，计时后自动换源
                        isBuffering = true;
                        autoChangeSource();
                        break;
                }
            }

        });
    }

    // 焦点时触发
    public void focusListener(View v, final int index) {
        // Any focus change resets the idle countdown. Only gaining focus with a non-negative index
        // swaps the fragment.
        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //重置无操作倒计时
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
     * 切换显示Fragment
     */
    private void toggleFragment(int index) {
        // Detaches every added fragment, then adds the chosen one if it is not yet in the manager
        // and attaches it, all in one transaction. commitAllowingStateLoss keeps the commit from
        // throwing when it runs after the activity state has been saved.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        Fragment fragment = fragmentLists.get(index);
        //如果fragment还没有被创建，则创建add,这一步可以同时提交
        if (!fragment.isAdded()) {
            // All three fragments share this one tag, so they are told apart by reference, not by
            // tag.
            ft.add(R.id.tv_live_menu_frame, fragment, "history_fragment");
        }
        //当fragment已存在，则attach
        ft.attach(fragment);
        ft.commitAllowingStateLoss();

    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction ft) {

        // Detaching keeps fragments in the manager while taking down their views, so
        // toggleFragment can bring one back with attach alone.
        for (Fragment fragment : fragmentLists) {

            //先隐藏起来
            if (fragment.isAdded()) ft.detach(fragment);

        }

    }

    /**
     * Called when Back closes the settings box. Every fragment leaves the manager, so the next
     * toggleFragment adds it again.
     */
    private void removeFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragmentLists) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    //取得节目单和播放链接
    private void getLiveListAndPlay() {
        // Requests the channel list. On success it rebuilds the lists, restores the saved category
        // and channel, starts playback and fills the menus and info bar. A login-check code only
        // shows the login error, an empty list is ignored, and a failed request only changes the
        // loading text.
        RequestManager.getInstance().getTVLiveRequest(new retrofit2.Callback<TvLiveNewBean>() {
            @Override
            public void onResponse(Call<TvLiveNewBean> call, Response<TvLiveNewBean> response) {
                // Retrofit gives a null body for an unsuccessful response, and then nothing here
                // changes.
                TvLiveNewBean body = response.body();
                if (body != null) {
                    if (body.getCode() == FFTVApplication.EC_LOGIN_CHECK_ERROR) {
                        FFTVApplication.showLoginCheckError(EXOTVLiveActivity.this);
                    } else if (!body.getData().isEmpty()) { //没有栏目时不取用，以下都按至少一个栏目来取
                        // From here on mData holds at least one category, which the following
                        // index-0 lookups depend on.
                        mData = body;
                        // Indices start at the first category, channel and source; the history
                        // match below may move the first two.
                        currentTitlePosition = 0;
                        currentPosition = 0;
                        currentSourcePosition = 0;
                        mTitleList = new ArrayList<String>();
                        mSubTitleList = new ArrayList(); //二维数组
                        if (mData.getData().size() > 0) {
                            //遍历出整个节目列表中的数据，到时候点击播放跳转都是直接对应列表内存中去读，提高效率
                            String historyVideoId = ShareUitls.getLiveHistory(EXOTVLiveActivity.this, "live_history_video_id", "");
                            // Ids written by saveLiveHistory when the viewer last left.
                            String historyChapterId = ShareUitls.getLiveHistory(EXOTVLiveActivity.this, "live_history_chapter_id", "");
                            for (int i = 0; i < mData.getData().size(); i++) {//遍历栏目列表
                                TvLiveNewBean.DataBean dataBean = mData.getData().get(i);
                                //如果历史记录存在这个栏目，则保持这个栏目
                                if (dataBean.getId().equals(historyVideoId)) {
                                    // The browsing and the playing category both start at the
                                    // saved one.
                                    currentTitlePosition = i;
                                    playTitlePosition = i;
                                    //当前的节目列表
                                    for (int j = 0; j < dataBean.getSub().size(); j++) {
                                        TvLiveNewBean.DataBean.SubBean subBean = dataBean.getSub().get(j);
                                        // If no channel has the saved id, currentPosition stays 0,
                                        // the first channel of that category.
                                        if (subBean.getSub_id() != null && subBean.getSub_id().equals(historyChapterId)) {
                                            currentPosition = j;
                                            break;
                                        }
                                    }
                                }
                                //栏目标题
                                String title = dataBean.getTitle();
                                mTitleList.add(title);
                                // A separate list per category, filled in the same order as the
                                // response, so row j in the menu is channel j in mData.
                                ArrayList<TvLiveNewBean.DataBean.SubBean> subTitleList = new ArrayList<TvLiveNewBean.DataBean.SubBean>();
                                for (TvLiveNewBean.DataBean.SubBean subBean : dataBean.getSub()) {
                                    subTitleList.add(subBean);
                                }
                                //加入当前栏目的对应节目列表
                                mSubTitleList.add(subTitleList);
                            }
                            // Any earlier player is released before the new start.
                            releasePlayer();
                            //提交一个播放
                            play(mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().get(currentSourcePosition).getResource_url());
                        }
                        //标题栏及其二级标题列表等初始化
                        mTitleAdapter = new TitleAdapter(EXOTVLiveActivity.this, mTitleList, TitleAdapter.TYPE.TITLE, EXOTVLiveActivity.this);
                        tv_live_recycler_view_title.setAdapter(mTitleAdapter);
                        //当前标题下的节目列表
                        if (mSubTitleList.size() > 0) {
                            // Shows the channels of the starting category and marks the playing
                            // one by its sub id.
                            mSubTitleAdapter = new SubTitleAdapter(EXOTVLiveActivity.this, mSubTitleList.get(currentTitlePosition), EXOTVLiveActivity.this);
                            mSubTitleAdapter.setTitlePosition(currentPosition);
                            mSubTitleAdapter.setCurrentSubid(mSubTitleList.get(currentTitlePosition).get(currentPosition).getSub_id());
                            tv_live_recycler_view_sub_title.setAdapter(mSubTitleAdapter);
                        }
                        // Finds today's schedule index. If no date matches, currentWeekposition
                        // keeps its earlier value, which is -1 on the first load.
                        if (mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() != null && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
                            List<TvLiveNewBean.DataBean.SubBean.ProgramList> data = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist();
                            for (int i = 0; i < data.size(); i++) {
                                TvLiveNewBean.DataBean.SubBean.ProgramList programList = data.get(i);
                                if (programList.getDate().equals(todayStr)) {
                                    currentWeekposition = i;
                                    break;
                                }
                            }
                        }
                        // The info bar, loading spinner and source menu all read the indices set
                        // above, so they come last.
                        bottomTVBoxShow();
                        progress.setVisibility(View.VISIBLE);
                        showRun();
                        getCurrentSourceList(currentSourcePosition, PAGE_SOURCE);
                    }
                }
            }

            @Override
            public void onFailure(Call<TvLiveNewBean> call, Throwable t) {
                // Only the loading text changes; the request is not repeated.
                id_tv_loadingmsg.setText("加载失败");
            }
        });
    }

    /**
     * Returns true at the first codec whose name contains both "decoder" and "hevc", and false
     * once every codec has been checked. play uses it only in AUTO mode to choose hardware
     * decoding.
     */
    private boolean isH265DecoderSupport() {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String codecName = codecInfo.getName();
            if (codecName.contains("decoder") && codecName.contains("hevc")) {
                return true;
            }
        }
        return false;
    }

    //播放链接(播放器入口)
    private void play(String url) {
        // Player entry point. It records the url and channel title, saves the last played address
        // and name, builds this play's options, sets hardware decoding from the stored decoder
        // choice, adds the referer header and starts. Each caller in this class releases the
        // player just before calling it.
        currentUrl = url;
        currentSubTilte = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getTitle();
        // Drops the scheme. For example, if "?from=" is found at index 5 of the rest, only its
        // first 5 characters are stored. When there is no "://", indexOf gives -1 and the cut
        // starts at index 2.
        int protocolIndex = url.indexOf("://");
        String urlWithoutProtocol = url.substring(protocolIndex + 3);
        int fromIndex = urlWithoutProtocol.indexOf("?from=");
        // A marker at index 0, or none at all, leaves the rest whole.
        if (fromIndex > 0) {
            urlWithoutProtocol = urlWithoutProtocol.substring(0, fromIndex);
        }
        Model.getData().setLastPlayUrl(this, urlWithoutProtocol);
        String lastPlayName = "直播";
        // Falls back to the default name when either index lies outside the menu lists.
        if (currentTitlePosition >= 0 && mSubTitleList != null && mSubTitleList.size() > currentTitlePosition && currentPosition >= 0 && mSubTitleList.get(currentTitlePosition) != null && mSubTitleList.get(currentTitlePosition).size() > currentPosition) {
            lastPlayName = mSubTitleList.get(currentTitlePosition).get(currentPosition).getTitle();
        }
        Model.getData().setLastPlayName(this, lastPlayName);
        //本次播放的option：在共享的基础列表上另加，不改动基础列表
        List<VideoOptionModel> playOptionList = new ArrayList<>(videoOptionList);
        // HLS is forced only when "http" appears and the url ends exactly in ".m3u8"; a query
        // after the extension skips it.
        if (url.indexOf("http") >= 0 && url.endsWith(".m3u8")) {
            VideoOptionModel vcb5 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "iformat", "hls");
            playOptionList.add(vcb5);
        }

        // AUTO and MEDIACODEC both turn on ijk's MediaCodec options; any other stored choice turns
        // them off.
        if (ShareUitls.getUsingMediaCodec(this, "decoder", 0) == VideoConfig.DECODER.MEDIACODEC ||
                ShareUitls.getUsingMediaCodec(this, "decoder", 0) == VideoConfig.DECODER.AUTO
        ) {
            VideoOptionModel vcb2 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            playOptionList.add(vcb2);
            VideoOptionModel vcb3 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            playOptionList.add(vcb3);
            VideoOptionModel vcb4 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            playOptionList.add(vcb4);
        } else {
            VideoOptionModel vcb2 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            playOptionList.add(vcb2);
        }
        // Set before setUp and startPlayLogic so this play uses the copy with its extra options.
        GSYVideoManager.instance().setOptionModelList(playOptionList);
        // In AUTO mode the GSY MediaCodec switches follow isH265DecoderSupport. For example, a
        // device that lists an hevc decoder gets hardware decoding and texture rendering, and one
        // without gets software decoding.
        if (ShareUitls.getUsingMediaCodec(this, "decoder", 0) == VideoConfig.DECODER.AUTO) {
            if (isH265DecoderSupport()) {
                GSYVideoType.enableMediaCodec();
                GSYVideoType.enableMediaCodecTexture();
            } else {
                GSYVideoType.disableMediaCodec();
                GSYVideoType.disableMediaCodecTexture();
            }
        } else {
            if (ShareUitls.getUsingMediaCodec(this, "decoder", 0) == VideoConfig.DECODER.MEDIACODEC) {
                GSYVideoType.enableMediaCodec();
                GSYVideoType.enableMediaCodecTexture();
            } else if (ShareUitls.getUsingMediaCodec(this, "decoder", 0) == VideoConfig.DECODER.AVCODEC) {
                GSYVideoType.disableMediaCodec();
                GSYVideoType.disableMediaCodecTexture();
            } else {
                //都是软解码
                GSYVideoType.disableMediaCodec();
                GSYVideoType.disableMediaCodecTexture();
            }
        }

        Map<String, String> headers = new HashMap<>();
        //header resolve
        headers.put("referer", VideoConfig.REFERER_VALUE);
        // Every stream request carries the referer value from VideoConfig.
        surface_play.setMapHeadData(headers);
        surface_play.setUp(url, false, lastPlayName);
        surface_play.setNeedOrientationUtils(false);

        // Starts playback. Later state changes come back through the listener set in iniPlayer.
        surface_play.startPlayLogic();
        //播放埋点
        saveEvent();
    }

    /**
     * The null check covers calls made before the view is bound.
     */
    private void releasePlayer() {
        if (surface_play != null) {
            surface_play.release();
        }
    }

    //网速显示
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

    /**
     * Speed in decimal units, bytes * 1000 / ms. For example, 3000 bytes in 2000 ms is 1500 B/s,
     * shown as "1.5 KB/s", and 5,000,000 bytes in 2000 ms is shown as "2.50 MB/s". Zero or
     * negative inputs give "0 B/s" without dividing.
     */
    private String formatedSpeed(long bytes, long elapsed_milli) {
        if (elapsed_milli <= 0) {
            return "0 B/s";
        }

        if (bytes <= 0) {
            return "0 B/s";
        }

        float bytes_per_sec = ((float) bytes) * 1000f / elapsed_milli;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", bytes_per_sec / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", bytes_per_sec / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytes_per_sec);
        }
    }


    /**
     * A cancelled Timer cannot schedule again, so the field is nulled for startSpeedTimer to
     * create a fresh one.
     */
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending channel start so it cannot call play after the player is released.
        playNextHandler.removeMessages(MSG_NEXT);
        releasePlayer();
        releaseTimer();
        releaseSpeedTimer();
        releaseLookBackTimer();
        releaseTimerHour();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("fftvdebug", "onKeyUp keycode " + keyCode);
        // Every key release restarts the idle countdown and resumes a player paused by it.
        noActionAlert();
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Opens the settings box only when it is closed. It hides the info bar, channel
                // list, look-back panels and loading box, and resets the browsing category to the
                // playing one. A second Menu press does nothing.
                if (tv_live_menu_box.getVisibility() == View.GONE) {

                    bottom_tv_box.setVisibility(View.INVISIBLE);
                    tv_live_menu.setVisibility(View.GONE);
                    currentTitlePosition = playTitlePosition;
                    bottom_lookback_have.setVisibility(View.GONE); //回看引导1
                    bottom_lookback_no.setVisibility(View.GONE);//回看引导2
                    hideRun();
                    tv_live_menu_box.setVisibility(View.VISIBLE);
                    tv_change_source.requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter opens the channel list only when it is closed. It stops the auto-switch
                // countdown and clears isBuffering while the viewer chooses.
                if (tv_live_menu.getVisibility() == View.GONE) {
                    releaseTimer();
                    isBuffering = false;
                    //如果选源菜单是隐藏的，这里显示出来
                    showTvMenu();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down moves to the next channel only when all four overlays are hidden. The key
                // is consumed either way.
                if (tv_live_menu.getVisibility() == View.GONE && tv_live_menu_box.getVisibility() == View.GONE && bottom_lookback_no.getVisibility() == View.GONE && bottom_lookback_have.getVisibility() == View.GONE) {
                    playNext(1);
                }
                return true;
            // Up moves to the previous channel under the same condition as Down.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (tv_live_menu.getVisibility() == View.GONE && tv_live_menu_box.getVisibility() == View.GONE && bottom_lookback_no.getVisibility() == View.GONE && bottom_lookback_have.getVisibility() == View.GONE) {
                    playNext(-1);
                }
                return true;
            // Either direction opens the look-back strip for the playing channel when no overlay
            // is open.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (tv_live_menu.getVisibility() == View.GONE && tv_live_menu_box.getVisibility() == View.GONE && bottom_lookback_no.getVisibility() == View.GONE && bottom_lookback_have.getVisibility() == View.GONE) {
                    bottomLookBackShow();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back closes one layer at a time: the channel list, then the settings box, then
                // the look-back panels, then look-back playback. Only after that does it save
                // history and leave.
                if (tv_live_menu.getVisibility() == View.VISIBLE) { //最下层选源列表显示出来
                    tv_live_menu.setVisibility(View.GONE);
                    currentTitlePosition = playTitlePosition;
                } else if (tv_live_menu_box.getVisibility() == View.VISIBLE) {

                    removeFragments();
                    tv_live_menu_box.setVisibility(View.GONE);
                } else {
                    //如果回看引导
                    if (bottom_lookback_have.getVisibility() == View.VISIBLE || bottom_lookback_no.getVisibility() == View.VISIBLE) {
                        bottom_lookback_have.setVisibility(View.GONE);
                        bottom_lookback_no.setVisibility(View.GONE);
                    } else {
                        // Leaving look-back restarts the last url live under the stored player
                        // backend and stops the progress timer.
                        if (title_lookback_box.getVisibility() == View.VISIBLE) {
                            releasePlayer();
                            setDefaultPlayerManager();
                            play(currentUrl);
                            title_lookback_box.setVisibility(View.GONE);
                            releaseLookBackTimer();
                        } else {
                            releasePlayer();
                            saveLiveHistory();
                            finish();
                        }
                    }
                }
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * vector is +1 or -1. It moves within the category, and stepping past either end moves to the
     * neighbouring category with wrap-around, skipping empty ones. With 3 categories, +1 from the
     * last channel of category 2 gives category 0, channel 0, and -1 from the first channel of
     * category 0 gives the last channel of category 2.
     */
    private void playNext(int vector) {
        if (mData == null || mData.getData() == null) {
            return;
        }
        // Switching channels stops the auto-switch countdown and leaves the look-back display.
        releaseTimer();
        isBuffering = false;
        title_lookback_box.setVisibility(View.GONE);
        //按方向切换到相邻频道
        List<TvLiveNewBean.DataBean.SubBean> subs = mData.getData().get(currentTitlePosition).getSub();
        // An empty current category returns before anything is indexed.
        if (subs.isEmpty()) {
            return;
        }
        if (currentPosition + vector == subs.size() || currentPosition + vector == -1) {
            // Tells showTvMenu to reload the channel list, because the category changed without
            // the menu seeing it.
            isChangeTitle = true;
            do { //跳过没有频道的栏目
                if (vector > 0) {
                    if (currentTitlePosition + vector == mData.getData().size()) {
                        currentTitlePosition = 0;
                    } else {
                        currentTitlePosition = currentTitlePosition + vector;
                    }
                    currentPosition = 0;
                } else {
                    if (currentTitlePosition + vector == -1) {
                        currentTitlePosition = mData.getData().size() - 1;
                    } else {
                        currentTitlePosition = currentTitlePosition + vector;
                    }
                    // 取最后一个
                    currentPosition = mData.getData().get(currentTitlePosition).getSub().size() - 1;
                }
            } while (mData.getData().get(currentTitlePosition).getSub().isEmpty());
        } else {
            currentPosition = currentPosition + vector;
        }
        // The playing and the browsing category become the same.
        playTitlePosition = currentTitlePosition;
        mSubTitleAdapter.setCurrentSubid(mSubTitleList.get(playTitlePosition).get(currentPosition).getSub_id());
        // Reset to -1 so a channel without a schedule for today shows no programme and no day
        // highlight.
        currentWeekposition = -1;
        if (mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() != null && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
            List<TvLiveNewBean.DataBean.SubBean.ProgramList> data = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist();
            for (int i = 0; i < data.size(); i++) {
                TvLiveNewBean.DataBean.SubBean.ProgramList programList = data.get(i);
                if (programList.getDate().equals(todayStr)) {
                    currentWeekposition = i;
                    break;
                }
            }
        }
        // Closes both menus and shows the new channel's number and name at once. The stream only
        // starts when playNextHandler fires.
        tv_live_menu.setVisibility(View.GONE);
        tv_live_menu_box.setVisibility(View.GONE);
        showRun();
        isSwitching = true;
        currentSourcePosition = 0;
        bottomTVBoxShow();
        // Replaces any pending start, so only the last of several rapid presses plays.
        playNextHandler.removeMessages(MSG_NEXT);
        playNextHandler.sendEmptyMessageDelayed(MSG_NEXT, 1000);
    }

    /**
     * Set by playNext when switching channels crossed into another category. showTvMenu clears it
     * after reloading.
     */
    private boolean isChangeTitle = false;

    /**
     * Opens the channel list at the browsing category and channel, scrolled so those rows are
     * visible, and hides the info bar and look-back panels. It does nothing while the settings box
     * is open.
     */
    private void showTvMenu() {

        if (tv_live_menu_box.getVisibility() == View.GONE) {
            // The channel adapter is reloaded only after a category change, since otherwise it
            // already holds this category's channels.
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
            tv_live_recycler_view_title.setVisibility(View.VISIBLE);
            tv_live_recycler_view_sub_title.setVisibility(View.VISIBLE);
            tv_live_recycler_view_current_program.setVisibility(View.GONE);
            tv_live_recycler_view_week.setVisibility(View.GONE);
            liveleft.setVisibility(View.GONE);
            liveright.setVisibility(View.VISIBLE);
            tv_live_menu.setVisibility(View.VISIBLE);
            //显示选源菜单，影藏底部控件
            bottom_tv_box.setVisibility(View.INVISIBLE);
            bottom_lookback_have.setVisibility(View.GONE); //回看引导1
            bottom_lookback_no.setVisibility(View.GONE);//回看引导2
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the Umeng analytics session that onPause ends.
        MobclickAgent.onResume(this);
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
        // Leaving the foreground saves the playing channel and ends the activity, so the next
        // launch rebuilds it from the saved history.
        saveLiveHistory();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses reset the idle countdown as well as key releases.
        noActionAlert();
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Turns seconds into "h:mm:ss", with hours only when non-zero. For example, 3725 gives h=1,
     * m=2, s=5 and "1:02:05", and 65 gives "01:05".
     */
    private String formatTime(int time) {
        int h = time / 3600;
        int m = time % 3600 / 60;
        int s = time % 60;
        String timeString = "";
        if (h > 0) {
            timeString += h + ":";
        }
        if (m < 10) {
            timeString += "0" + m + ":";
        } else {
            timeString += m + ":";
        }
        if (s < 10) {
            timeString += "0" + s;
        } else {
            timeString += s;
        }
        return timeString;
    }

    /**
     * Set in onCreate; saveEvent logs through it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onTitleFocus(int position) {
        noActionAlert();
        // Focusing a category only shows its channels and makes it the browsing category. Playback
        // does not change until a channel is clicked.
        mSubTitleAdapter.refresh(mSubTitleList.get(position));
        currentTitlePosition = position;
        isMoveRight = false;
        isMoveLeft = false;
    }

    @Override
    public void onSubTitleFocus(int position) {
        noActionAlert();
    }

    @Override
    public void onSubTitleClick(int position) {
        noActionAlert();
    }

    /**
     * Fills the bottom bar with the channel number and name and the current and next programme
     * from the schedule at currentWeekposition. It then shows the bar and hides it again after
     * 5000 ms.
     */
    private void bottomTVBoxShow() {
        bottom_lookback_have.setVisibility(View.GONE);
        bottom_lookback_no.setVisibility(View.GONE);
        tv_live_menu_box.setVisibility(View.GONE);
        //当前节目栏目号和名字
        String number = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getDisplay_order() + "";
        String name = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getTitle();
        tv_title_index.setText(number);
        tv_title.setText(name);
        //当前节目的开始结束时间/当前节目名称
        if (mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() != null && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
            //有节目单
            //当前节目单
            if (currentWeekposition >= 0 && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > currentWeekposition) {
                // Schedule of the chosen day. The labels start as no programme and are overwritten
                // as matches are found.
                List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> program = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().get(currentWeekposition).getProgram();
                //先置为无节目，找到当前/下一节目时再覆盖
                current_title_name.setText(getResources().getString(R.string.no_program));
                current_title_time.setText(getResources().getString(R.string.no_program_time));
                next_title_name.setText(getResources().getString(R.string.no_program));
                next_title_time.setText(getResources().getString(R.string.no_program_time));
                if (program != null && program.size() > 0) {
                    // Start times are shown as HH:mm in GMT+8.
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    long currentTimeInMillis = System.currentTimeMillis();
                    // Programme start and end times are epoch seconds, as the * 1000L conversions
                    // show, so now is in seconds too.
                    int now = (int) (currentTimeInMillis / 1000);
                    // For programmes 8–9, 9–10 and 10–11 with now at 9:30, the first is skipped,
                    // the second sets current and the third sets next and stops the loop. Both
                    // bounds are inclusive, so at exactly 9:00 the first and the second both match
                    // and the second overwrites current.
                    for (int i = 0; i < program.size(); i++) {
                        TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram liveProgram = program.get(i);
                        if (liveProgram.getStarttime() <= now && now <= liveProgram.getEndtime()) {
                            // You are now within the start and end date range
                            if (!TextUtils.isEmpty(liveProgram.getName())) {
                                current_title_name.setText(liveProgram.getName());
                                String time = format.format(new Date(liveProgram.getStarttime() * 1000L));
                                current_title_time.setText(time);
                            } else {
                                current_title_name.setText(getResources().getString(R.string.no_program));
                                current_title_time.setText(getResources().getString(R.string.no_program_time));
                            }
                        } else if (now < liveProgram.getStarttime()) {
                            // Now is earlier than this date
                            if (!TextUtils.isEmpty(liveProgram.getName())) {
                                next_title_name.setText(liveProgram.getName());
                                String time = format.format(new Date(liveProgram.getStarttime() * 1000L));
                                next_title_time.setText(time);
                                break;
                            } else {
                                next_title_name.setText(getResources().getString(R.string.no_program));
                                next_title_time.setText(getResources().getString(R.string.no_program_time));
                                break;
                            }
                        } else {
                            // Now is later than this date
                            continue;
                        }
                    }
                }
            } else {
                current_title_name.setText(getResources().getString(R.string.no_program));
                current_title_time.setText(getResources().getString(R.string.no_program_time));
                next_title_name.setText(getResources().getString(R.string.no_program));
                next_title_time.setText(getResources().getString(R.string.no_program_time));
            }
            //是否可以回看的标识
            can_lookback.setVisibility(View.VISIBLE);
        } else {
            current_title_name.setText(getResources().getString(R.string.no_program));
            current_title_time.setText(getResources().getString(R.string.no_program_time));
            next_title_name.setText(getResources().getString(R.string.no_program));
            next_title_time.setText(getResources().getString(R.string.no_program_time));
            //是否可以回看的标识
            can_lookback.setVisibility(View.GONE);
        }
        mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().size();
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The old hide task is removed only while the bar is visible; each call then posts a fresh
        // 5000 ms hide.
        if (bottom_tv_box.getVisibility() == View.VISIBLE && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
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
     * Shows the top-right box with the current channel's number and name, starts the loading spin,
     * and starts img_run's frame animation 100 ms later. The network speed reader starts on the
     * first call only, because runHandler is created once.
     */
    private void showRun() {
        String numberRightTop = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getDisplay_order() + "";
        String nameRightTop = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getTitle();
        right_top_title_index.setText(numberRightTop);
        right_top_title.setText(nameRightTop);
        if (runHandler == null) {
            runHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 100:
                            right_top_network.setText(msg.obj.toString());
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            // Speed updates arrive on runHandler as what 100 messages and fill right_top_network.
            new NetWorkSpeedUtils(EXOTVLiveActivity.this, runHandler).startShowNetSpeed();
        }
        mRunDrawable = (AnimationDrawable) img_run.getDrawable();
        // One full turn counter-clockwise every 500 ms about the view centre, repeated until
        // hideRun clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -359,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        img_loading.setAnimation(rotateAnimation);
        rotateAnimation.start();
        img_run.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRunDrawable.start();
            }
        }, 100);
        right_top_title_box.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the frame animation if showRun set one, clears both animations and hides the top-right
     * box.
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
     * For the source page it loads the current channel's resource list into the menu and makes
     * position the current source. For every page it moves the menu highlight to position.
     */
    private void getCurrentSourceList(int position, int page) {
        //更新source列表
        if (page == PAGE_SOURCE) {
            List<TvLiveNewBean.DataBean.SubBean.ResourceList> resourceList = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource();
            currentSourcePosition = position;
            ((EXOMenuFragment) fragmentLists.get(page)).setDataList(resourceList);
        }
        ((EXOMenuFragment) fragmentLists.get(page)).setCurrentSourcePosition(position);
    }

    /**
     * Set by each play. Look-back entry and exit restart this same url.
     */
    private String currentUrl = "";

    @Override
    public void onSourceFocus(int position) {
        noActionAlert();
    }

    /**
     * PAGE_SOURCE plays the clicked source. PAGE_DECODER stores the decoder and restarts the
     * current source so play reads the new choice. PAGE_SCREEN only changes the scaling of the
     * running video.
     */
    @Override
    public void onSourceClick(int position, int page) {
        noActionAlert();
        if (mData == null && page != PAGE_SCREEN) {
            return; //还没有频道：只能改画面比例
        }
        //实际执行切换
        releaseTimer();
        // Cleared after stopping the countdown, so the next buffering event starts a fresh one.
        isBuffering = false;
        if (page == PAGE_SOURCE) {
            String currentPlayUrl = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().get(position).getResource_url();
            tv_live_menu.setVisibility(View.GONE);
            tv_live_menu_box.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            showRun();
            //根据取出的播放地址开始播放
            releasePlayer();
            play(currentPlayUrl);
            currentSourcePosition = position;
            bottomTVBoxShow();
        } else if (page == PAGE_DECODER) {
            // Stored before play, which reads the preference again.
            ShareUitls.putUsingMediaCodec(this, "decoder", VideoConfig.DECODER.valueOf(decoderList.get(position).getResource_id()));
            String currentPlayUrl = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().get(currentSourcePosition).getResource_url();
            tv_live_menu.setVisibility(View.GONE);
            tv_live_menu_box.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            showRun();
            //根据取出的播放地址开始播放
            releasePlayer();
            play(currentPlayUrl);
            bottomTVBoxShow();
        } else if (page == PAGE_SCREEN) {
            // Rows outside the list, or an id that does not parse as an integer, fall back to the
            // default screen type.
            if (position < screenTypeList.size()) {
                try {
                    int resourceId = Integer.parseInt(screenTypeList.get(position).getResource_id());
                    surface_play.resolveTypeUI(resourceId);
                } catch (Exception e) {
                    surface_play.resolveTypeUI(GSYVideoType.SCREEN_TYPE_DEFAULT);
                }
            } else {
                surface_play.resolveTypeUI(GSYVideoType.SCREEN_TYPE_DEFAULT);
            }
        }
        // For the source page this also sets currentSourcePosition to the clicked row again.
        getCurrentSourceList(position, page);
    }

    /**
     * Seconds counted by the current auto-switch countdown.
     */
    private int mCurrentCost = 0;

    /**
     * Only acts while buffering, and then restarts the countdown from zero.
     */
    public void autoChangeSource() {
        if (isBuffering) {
            releaseTimer();
            startTimer();
        }
    }

    /**
     * Ticks every 1000 ms, starting at once, and runs on the UI thread. Each tick stops if
     * buffering has ended; once mCurrentCost * 1000 reaches LIVE_CHANGE_SOURCE_TIMER it moves to
     * the next source and plays it. With a limit of 10000 ms, ticks see 0 to 10 and the switch
     * happens on the eleventh tick, about ten seconds after buffering began.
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
                        if (!isBuffering) {
                            releaseTimer();
                            return;
                        }
                        if (mCurrentCost * 1000 >= FFTVApplication.LIVE_CHANGE_SOURCE_TIMER) {
                            releaseTimer();
                            isBuffering = false;
                            // With a single source there is nothing to switch to. Only a toast is
                            // shown, and isBuffering is already false, so no countdown runs until
                            // the next buffering event.
                            if (mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().size() <= 1) {
                                Toast.makeText(EXOTVLiveActivity.this, getResources().getString(R.string.live_source1), Toast.LENGTH_SHORT).show();
                            } else {
                                // Wraps around: with three sources, index 2 goes back to 0.
                                if (currentSourcePosition < mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().size() - 1) {
                                    currentSourcePosition++;
                                } else {
                                    currentSourcePosition = 0;
                                }
                                String currentPlayUrl = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getResource().get(currentSourcePosition).getResource_url();
                                tv_live_menu.setVisibility(View.GONE);
                                tv_live_menu_box.setVisibility(View.GONE);
                                progress.setVisibility(View.VISIBLE);
                                showRun();
                                releasePlayer();
                                play(currentPlayUrl);  //根据取出的播放地址开始播放
                                bottomTVBoxShow();
                                getCurrentSourceList(currentSourcePosition, PAGE_SOURCE);
                            }
                            return;
                        }
                        mCurrentCost++;
                    });
                }
            };
            timer.schedule(mTimerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so it is nulled and startTimer creates a new one.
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
     * Stores the ids of the playing channel so getLiveListAndPlay can restore it on the next
     * launch.
     */
    private void saveLiveHistory() {
        if (mData != null && mData.getData() != null) {
            String videoId = mData.getData().get(playTitlePosition).getId();
            String chapterId = mData.getData().get(playTitlePosition).getSub().get(currentPosition).getSub_id();
            ShareUitls.putLiveHistory(this, "live_history_video_id", videoId);
            ShareUitls.putLiveHistory(this, "live_history_chapter_id", chapterId);
        }
    }

    private void saveEvent() {
        try {
            if (mData != null && mData.getData() != null) {
                String videoId = mData.getData().get(playTitlePosition).getId();
                String videoName = mData.getData().get(playTitlePosition).getTitle();
                String chapterId = mData.getData().get(playTitlePosition).getSub().get(currentPosition).getSub_id();
                String chapterName = mData.getData().get(playTitlePosition).getSub().get(currentPosition).getTitle();
                Bundle bundle = new Bundle();
                bundle.putString("udid", UserUtils.getUUID(EXOTVLiveActivity.this));
                bundle.putString("live_history_video_id", videoId);
                bundle.putString("live_history_video_name", videoName);
                bundle.putString("live_history_chapter_id", chapterId);
                bundle.putString("live_history_chapter_name", chapterName);
                // The event name carries both ids; ids 12 and 7 give "history_12_7". Any exception
                // here is caught and ignored, so logging problems do not reach play.
                mFirebaseAnalytics.logEvent("history_" + videoId + "_" + chapterId, bundle);
            }
        } catch (Exception e) {

        }
    }


    /**
     * When a channel row is focused, loads that channel's schedule for today into the programme
     * list. If the channel has no schedule or no date matches today, the adapter gets null.
     */
    @Override
    public void onProgramSubTitleFocus(int focusSubPosition) {
        noActionAlert();
        List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> programLists = null;
        // Remembered for onProgramClick and onWeekFocus.
        this.focusSubPosition = focusSubPosition;
        if (mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist() != null && mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist().size() > 0) {
            List<TvLiveNewBean.DataBean.SubBean.ProgramList> data = mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist();
            for (int i = 0; i < data.size(); i++) {
                TvLiveNewBean.DataBean.SubBean.ProgramList programList = data.get(i);
                if (programList.getDate().equals(todayStr)) {
                    // Also becomes the day the info bar uses, and the side day list starts from
                    // today.
                    currentWeekposition = i;
                    focusWeekPosition = i;
                    programLists = mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist().get(currentWeekposition).getProgram();
                    break;
                }
            }
        }
        //===========================
        if (mProgramAdapter == null) {
            // Created on the first focus; later focuses only swap its data.
            mProgramAdapter = new ProgramAdapter(this, this);
            mProgramAdapter.setData(programLists);
            tv_live_recycler_view_current_program.setAdapter(mProgramAdapter);
        } else {
            mProgramAdapter.setData(programLists);
            mProgramAdapter.refresh();
            mProgramAdapter.notifyDataSetChanged();
        }
        liveright.setVisibility(View.VISIBLE);
        //====================================
        isMoveRight = false;
        isMoveLeft = false;
    }

    /**
     * A click on the channel already playing only closes the menus. Any other channel becomes
     * current and plays from its first source, and the menus mark it.
     */
    @Override
    public void onProgramSubTitleClick(int position) {
        noActionAlert();
        //如果当前频道和上一次项的一样，直接隐藏菜单
        if (currentPosition == position && mData.getData().get(currentTitlePosition).getSub().get(position).getTitle().equals(currentSubTilte)) {
            tv_live_menu.setVisibility(View.GONE);
            tv_live_menu_box.setVisibility(View.GONE);
            bottomTVBoxShow();
            return;
        }
        currentPosition = position;
        releaseTimer();
        isBuffering = false;
        playTitlePosition = currentTitlePosition; // 只要是点击了，就更新现在播的频道的标题id
        // Always starts from the channel's first source, matching the currentSourcePosition reset
        // below.
        String currentPlayUrl = mData.getData().get(currentTitlePosition).getSub().get(position).getResource().get(0).getResource_url();
        tv_live_menu.setVisibility(View.GONE);
        tv_live_menu_box.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        showRun();
        //根据取出的播放地址开始播放
        releasePlayer();
        play(currentPlayUrl);

        mTitleAdapter.setTitlePosition(currentTitlePosition);
        mSubTitleAdapter.setTitlePosition(currentPosition);
        mSubTitleAdapter.setCurrentSubid(mSubTitleList.get(currentTitlePosition).get(currentPosition).getSub_id());
        currentSourcePosition = 0;
        bottomTVBoxShow();
        getCurrentSourceList(0, PAGE_SOURCE);
    }

    @Override
    public void onProgramFocus(int position) {
        noActionAlert();
        isMoveRight = false;
        isMoveLeft = false;
    }

    /**
     * Plays a programme of the focused channel on the focused day by seeking back in the running
     * stream. The seek target is the player position minus the time since the programme started.
     */
    @Override
    public void onProgramClick(int position) {
        noActionAlert();
        releaseTimer();
        isBuffering = false;
        playTitlePosition = currentTitlePosition;
        tv_live_menu.setVisibility(View.GONE);
        tv_live_menu_box.setVisibility(View.GONE);
        // The programme belongs to the focused channel row, so that row becomes the current
        // channel.
        currentPosition = focusSubPosition;
        progress.setVisibility(View.VISIBLE);
        showRun();
        mTitleAdapter.setTitlePosition(currentTitlePosition);
        mSubTitleAdapter.setTitlePosition(currentPosition);
        mSubTitleAdapter.setCurrentSubid(mSubTitleList.get(currentTitlePosition).get(currentPosition).getSub_id());
        if (mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() != null && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
            //有节目单
            //当前节目单
            List<TvLiveNewBean.DataBean.SubBean.ProgramList> programList = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist();
            // The day comes from focusWeekPosition, set by onProgramSubTitleFocus or onWeekFocus.
            List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> program = programList.get(focusWeekPosition).getProgram();
            long localMillis = System.currentTimeMillis();
            long programMillis = program.get(position).getStarttime() * 1000L;
            if (surface_play != null) {
                // For a player at 3,600,000 ms and a programme that began 1,200,000 ms ago,
                // startSeek is 2,400,000 ms.
                long startSeek = surface_play.getCurrentPositionWhenPlaying() - (localMillis - programMillis);
                showLookBackBox(startSeek);
                //===============================================================
                currentWeekposition = focusWeekPosition;
                // Highlights the clicked programme in the side list.
                currentProgramId = program.get(position).getProgram_id();
                mProgramAdapter.setCurrentProgramid(currentProgramId);
            }

        }
    }

    /**
     * Focusing a day loads that day's programmes of the focused channel into the programme list.
     */
    @Override
    public void onWeekFocus(int weekPosition) {
        noActionAlert();
        isMoveRight = false;
        isMoveLeft = false;
        List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> programLists = null;
        if (mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist() != null && mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist().size() > 0) {
            List<TvLiveNewBean.DataBean.SubBean.ProgramList> programList = mData.getData().get(currentTitlePosition).getSub().get(focusSubPosition).getProgramlist();
            programLists = programList.get(weekPosition).getProgram();
        }

        if (mProgramAdapter == null) {
            mProgramAdapter = new ProgramAdapter(this, this);
            mProgramAdapter.setData(programLists);
            tv_live_recycler_view_current_program.setAdapter(mProgramAdapter);
        } else {
            mProgramAdapter.setData(programLists);
            mProgramAdapter.refresh();
            mProgramAdapter.notifyDataSetChanged();
        }
        // Stored after the list is loaded; onProgramClick uses this day.
        focusWeekPosition = weekPosition;
    }


    /**
     * Focusing a day in the bottom strip loads that day's programmes of the current channel into
     * the bottom programme list. Negative positions are ignored.
     */
    @Override
    public void onWeekBottomFocus(int weekBottomPosition) {
        noActionAlert();
        if (weekBottomPosition < 0) {
            return;
        }
        List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> data = null;
        if (!(mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() == null || mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() <= 0)) {
            List<TvLiveNewBean.DataBean.SubBean.ProgramList> programList = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist();
            data = programList.get(weekBottomPosition).getProgram();
        }
        if (mProgramBottomAdapter == null) {
            mProgramBottomAdapter = new ProgramBottomAdapter(this, this);
            mProgramBottomAdapter.setData(data);
            mProgramBottomAdapter.setRedraw(true);
            tv_live_recycler_bottom_program.setAdapter(mProgramBottomAdapter);
        } else {
            mProgramBottomAdapter.setData(data);
            mProgramBottomAdapter.refresh();
        }
        // onProgramBottomClick reads this day.
        focusWeekBottomPosition = weekBottomPosition;

    }


    @Override
    public void onProgramBottomFocus(int position) {
        noActionAlert();
    }

    @Override
    public void onProgramBottomClick(int position) {
        //回看引导1未显示时，按确认键处理
        noActionAlert();
        // Without the look-back panel, a click acts like Enter and opens the channel list.
        if (bottom_lookback_have.getVisibility() != View.VISIBLE) {
            onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            return;
        }
        // Look-back replaces any running auto-switch countdown.
        releaseTimer();
        isBuffering = false;
        if (mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() != null && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
            //有节目单
            if (mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().get(focusWeekBottomPosition).getProgram() != null && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().get(focusWeekBottomPosition).getProgram().size() > 0) {
                //当前节目单
                TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram liveProgram = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().get(focusWeekBottomPosition).getProgram().get(position);
                long localMillis = System.currentTimeMillis();
                long programMillis = liveProgram.getStarttime() * 1000L;
                if (surface_play != null) {
                    // Same seek rule as onProgramClick: player position minus the time since the
                    // programme started.
                    long startSeek = surface_play.getCurrentPositionWhenPlaying() - (localMillis - programMillis);
                    showLookBackBox(startSeek);
                    //========================================================
                    currentWeekposition = focusWeekBottomPosition;
                    currentProgramId = liveProgram.getProgram_id();
                    mProgramBottomAdapter.setCurrentProgramid(currentProgramId);
                    //回看引导隐藏
                    bottom_lookback_have.setVisibility(View.GONE); //回看引导1
                    bottom_lookback_no.setVisibility(View.GONE);//回看引导2
                }
            }
        }
    }

    /**
     * Fills the bottom day strip with the current channel's schedule, highlights the current day
     * and programme, and shows either the look-back panel or the no-schedule panel. Both menus are
     * closed.
     */
    private void bottomLookBackShow() {
        if (mData == null) {
            return;
        }
        // 当前天有节目单

        List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> programLists = null;
        if (currentWeekposition >= 0 && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() != null && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
            programLists = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().get(currentWeekposition).getProgram();
        }
        // Unlike the lookup above, this is read even without a current day, so the strip lists
        // every day there is.
        List<TvLiveNewBean.DataBean.SubBean.ProgramList> programList = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist();
        if (mWeekBottomAdapter == null) {
            mWeekBottomAdapter = new WeekBottomAdapter(this, this);
            mWeekBottomAdapter.setData(programList);
            mWeekBottomAdapter.setRedraw(true);
            if (currentWeekposition >= 0) {
                mWeekBottomAdapter.setCurrentPosition(currentWeekposition);
            }
            tv_live_recycler_bottom_week.setAdapter(mWeekBottomAdapter);
        } else {
            mWeekBottomAdapter.setData(programList);
            mWeekBottomAdapter.refresh();
            mWeekBottomAdapter.notifyDataSetChanged();
            if (currentWeekposition >= 0) {
                mWeekBottomAdapter.setCurrentPosition(currentWeekposition);
            }
            mWeekBottomAdapter.setRedraw(true);
        }
        //显示 周 对应的该天的节目列表
        if (mProgramBottomAdapter != null) {
            mProgramBottomAdapter.setRedraw(true);
            //当前播放节目高亮
            mProgramBottomAdapter.setCurrentProgramid(currentProgramId);
        }
        // A channel with any schedule days gets the look-back panel; otherwise the no-schedule
        // panel shows.
        if (programList != null && programList.size() > 0) {
            bottom_lookback_have.setVisibility(View.VISIBLE);
            bottom_lookback_no.setVisibility(View.GONE);
        } else {
            bottom_lookback_have.setVisibility(View.GONE);
            bottom_lookback_no.setVisibility(View.VISIBLE);
        }
        tv_live_menu.setVisibility(View.GONE);
        tv_live_menu_box.setVisibility(View.GONE);
    }

    /**
     * 判断回看位置是否在可播放范围内，是则进入回看，否则回到直播
     */
    private void showLookBackBox(long receiverTime) {
        // A non-positive duration, or a target before the stream's end, counts as look-back; any
        // other target returns to live.
        if (surface_play.getDuration() <= 0) {
            isLookBack = true;
        } else if (receiverTime < surface_play.getDuration()) {
            isLookBack = true;
        } else {
            isLookBack = false;
        }

        if (isLookBack) {
            // Look-back seeks through the Exo player. Under another backend the stream is
            // restarted with Exo and a start seek, and the progress timer waits for PLAYING.
            if (!(PlayerFactory.getPlayManager() instanceof Exo2PlayerManager)) {
                releasePlayer();
                PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                surface_play.setSeekOnStart(receiverTime);
                play(currentUrl);
                isNeedSeek = 1;
                title_lookback_box.setVisibility(View.VISIBLE);
            } else {
                // Already under Exo: seek directly and restart the progress timer.
                surface_play.seekTo(receiverTime);
                //回看标题栏目显示出来
                title_lookback_box.setVisibility(View.VISIBLE);
                releaseLookBackTimer();
                startLookBackTimer();
            }
        } else {
            // Out of range: restart live under the stored backend and drop the look-back display
            // and timer.
            releasePlayer();
            setDefaultPlayerManager();
            play(currentUrl);
            title_lookback_box.setVisibility(View.GONE);
            releaseLookBackTimer();
        }
    }

    /**
     * Each second, works out the wall-clock time of the frame on screen, finds that day's schedule
     * and the programme it falls in, and sets the progress bar and currentProgramId.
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
                            if (surface_play != null) {
                                //当前回看位置距离直播最新位置的时长
                                long backTime = surface_play.getDuration() - surface_play.getCurrentPositionWhenPlaying();
                                //当前回看内容对应的实际时间
                                long receiverTime = System.currentTimeMillis() - backTime;
                                // backTime is how far behind the newest position the player is, so
                                // receiverTime is the moment being shown; its date picks the
                                // schedule day.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
                                df.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                                String today = df.format(new Date(receiverTime));
                                if (mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist() != null && mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist().size() > 0) {
                                    //有节目单
                                    List<TvLiveNewBean.DataBean.SubBean.ProgramList> programList = mData.getData().get(currentTitlePosition).getSub().get(currentPosition).getProgramlist();
                                    // The loop does not stop at a match, so a later matching day
                                    // or programme overwrites an earlier one.
                                    for (int i = 0; i < programList.size(); i++) {
                                        TvLiveNewBean.DataBean.SubBean.ProgramList liveProgram = programList.get(i);
                                        if (liveProgram.getDate().equals(today)) {
                                            currentWeekposition = i;
                                            List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> program = liveProgram.getProgram();
                                            if (program != null && program.size() > 0) {
                                                //找到当前播放到哪个节目了
                                                for (int j = 0; j < program.size(); j++) {
                                                    TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram cPrrogram = program.get(j);
                                                    // Seconds, to compare with programme times.
                                                    int now = (int) (receiverTime / 1000);
                                                    if (cPrrogram.getStarttime() <= now && now <= cPrrogram.getEndtime()) {
                                                        currentProgramId = cPrrogram.getProgram_id();
                                                        // Percent through the programme, multiplying before
                                                        // dividing to keep integer precision. For
                                                        // 10:00–11:00 with the frame at 10:15, (900 * 100) /
                                                        // 3600 gives 25.
                                                        int pro = (now - cPrrogram.getStarttime()) * 100 / (cPrrogram.getEndtime() - cPrrogram.getStarttime());
                                                        play_seekbar.setProgress(pro);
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

    /**
     * On any user action, a player not in PLAYING, such as one paused by the idle countdown, is
     * resumed and the alert hidden. The idle countdown then restarts from zero.
     */
    public void noActionAlert() {
        if (surface_play != null && surface_play.getCurrentState() != GSYVideoView.CURRENT_STATE_PLAYING) {
            surface_play.onVideoResume(false);
            live_bottom_alert_text.setVisibility(View.GONE);
        }
        releaseTimerHour();
        startTimerHour();
    }

    private int mHourCost = 0;

    /**
     * Ticks every 1000 ms on the UI thread. Once mHourCost * 1000 reaches LIVE_NO_ACTION_HOUR
     * while playing, it closes every overlay, pauses the video and shows the alert. If the player
     * is not playing at that point, counting goes on and the pause happens on the first tick it
     * is.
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
                        if (mHourCost * 1000 >= FFTVApplication.LIVE_NO_ACTION_HOUR
                                && surface_play != null
                                && surface_play.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                            //清空倒计时timer
                            releaseTimerHour();
                            //自动关闭所有可见界面
                            bottom_tv_box.setVisibility(View.INVISIBLE);
                            tv_live_menu.setVisibility(View.GONE);
                            currentTitlePosition = playTitlePosition;
                            bottom_lookback_have.setVisibility(View.GONE); //回看引导1
                            bottom_lookback_no.setVisibility(View.GONE);//回看引导2
                            hideRun();
                            tv_live_menu_box.setVisibility(View.GONE);
                            //暂停,进行引导
                            surface_play.onVideoPause();
                            live_bottom_alert_text.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Counts only until the pause fires, since the timer is released then.
                        mHourCost++;
                    });
                }
            };
            timerHour.schedule(mTimerTaskHour, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so it is nulled and startTimerHour creates a new
     * one.
     */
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
     * Maps the stored live player choice to a backend: "live_ijk" to IjkPlayer, and "live_EXO" or
     * "live_ALI" to Exo. Any other value leaves the current manager unchanged.
     */
    private void setDefaultPlayerManager() {
        String index = Model.getData().getLivePlayerIndex(this);
        switch (index) {
            case "live_ijk":
                PlayerFactory.setPlayManager(IjkPlayerManager.class);
                break;
            case "live_EXO":
            case "live_ALI":
                PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                GSYVideoType.setRenderType(1); // SurfaceView渲染
                break;
        }
    }
}
