/*
 * Shows a video's detail screen for TV remote navigation: a sticky VideoDetailEvent, delivered
 * once EventBus registration in onStart takes place, supplies the video and an optional watch
 * history, which fill the title, poster, tag line, credits and description and build an 8-column
 * episode grid. Episodes come from the video itself or, when it has none, from a chapter request
 * whose response rebuilds mParts and stores them back on mVideo. If a history record exists, the
 * player is launched straight away at the saved position. Episode clicks and AutoNextEvent both
 * pass through onPartClick, which records the last played item and opens the player only when a
 * login token exists. The favorite button toggles the state on the server and mirrors the result
 * into a locally saved list, with isFav blocking a second toggle while one is pending.
 */
package com.cydetia.gztvvideo.contract.detail;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.ChapterListBean;
import com.cydetia.gztvvideo.bean.FavoriteBean;
import com.cydetia.gztvvideo.common.FocusAction;
import com.cydetia.gztvvideo.common.GlideApp;
import com.cydetia.gztvvideo.common.InternalFileSaveUtil;
import com.cydetia.gztvvideo.common.UiNew;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.contract.collect.VideoCollect;
import com.cydetia.gztvvideo.contract.history.VideoHistory;
import com.cydetia.gztvvideo.contract.personal.AccountActivity;
import com.cydetia.gztvvideo.contract.player.AutoNextEvent;
import com.cydetia.gztvvideo.contract.player.IVideoPlayer;
import com.cydetia.gztvvideo.contract.player.VideoPlayer;
import com.cydetia.gztvvideo.model.Model;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.model.video.ry.Favorite;
import com.cydetia.gztvvideo.model.video.ry.VideoChapter;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.ui.dialog.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click listener so that selecting an episode in the grid calls back into
 * onPartClick with its index.
 */
public class VideoDetailActivity extends BaseActivity implements VideoPlayListAdapter.OnPartClickListener{
    @BindView(R.id.top_bar_menu_root_search)
    View top_bar_menu_root_search;

    @BindView(R.id.detail_root)
    View detail_root;

    @BindView(R.id.detail_iv_collect)
    ImageView detail_iv_collect;

    @BindView(R.id.detail_iv_image)
    ImageView detail_iv_image;

    @BindView(R.id.detail_root_content)
    View detail_root_content;

    @BindView(R.id.detail_menu_root_collect)
    View detail_menu_root_collect;

    @BindView(R.id.detail_tv_title)
    TextView detail_tv_title;

    @BindView(R.id.detail_tv_video_tag)
    TextView detail_tv_video_tag;

    @BindView(R.id.detail_tv_director)
    TextView detail_tv_director;

    @BindView(R.id.detail_tv_actor)
    TextView detail_tv_actor;

    @BindView(R.id.detail_tv_content)
    TextView detail_tv_content;

    @BindView(R.id.detail_tv_content_more)
    TextView detail_tv_content_more;

    @BindView(R.id.detail_tv_collect)
    TextView detail_tv_collect;

    @BindView(R.id.dialog_httping_AVLoadingIndicatorView)
    CircularProgressView spinner;

    @BindView(R.id.video_detail_recycler_view)
    RecyclerView video_detail_recycler_view;

    /**
     * Rebuilt each time an episode list is installed, either from the event's video or from the
     * chapter response.
     */
    private VideoPlayListAdapter mAdapter;

    /**
     * Set only in onVideoDetailEvent; loadData, onPartClick, playVideo, onAutoNextEvent and the
     * favorite code all dereference it, so they rely on that event having arrived first.
     */
    private Video mVideo;

    private CompositeDisposable mDisposable;

    /**
     * Null when the screen is opened without a watch record; then nothing is auto-played.
     */
    private VideoHistory mHistory;

    /**
     * Index into mParts that the one-shot layout listener tries to focus; updated by a history
     * match or by an episode click.
     */
    private int currentEpisodePosition = 0;

    /**
     * Either replaced by the video's own part list or cleared and refilled by getParts.
     */
    private ArrayList<Video.Part> mParts = new ArrayList<>();

    /**
     * True while no favorite-toggle request is in flight: changeFavorite sets it false and both of
     * its callbacks set it back, so clicks made while waiting are ignored.
     */
    private boolean isFav = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);

        initView();
        // Cleared again in onStop, which pairs with this creation.
        mDisposable = new CompositeDisposable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here triggers immediate delivery of any pending sticky events; the matching
        // unregister is in onStop, so events are received only while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        UiNew.getVipDay(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        mDisposable.clear();
    }

    private void initView(){
        // Pressing down from the search entry in the top bar moves focus onto the description
        // block instead of letting the framework choose.
        top_bar_menu_root_search.setNextFocusDownId(R.id.detail_root_content);
        UiNew.configTopBar(this);

        // The description block gets its own stretch animation plus a text color swap on both the
        // content and the "more" label.
        setContentFocusAnimator(this, detail_root_content, new FocusAction() {
            @Override
            public void onFocus() {
                detail_tv_content.setTextColor(getResources().getColor(R.color.colorTextFocus));
                detail_tv_content_more.setTextColor(getResources().getColor(R.color.colorTextFocus));
            }

            @Override
            public void onLoseFocus() {
                detail_tv_content.setTextColor(getResources().getColor(R.color.colorTextNormal));
                detail_tv_content_more.setTextColor(getResources().getColor(R.color.colorTextNormal));
            }
        });

        // 设置堆叠效果的view焦点获得与失去效果
        UiNew.setViewFocusScaleAnimator(detail_menu_root_collect, new FocusAction() {
            @Override
            public void onFocus() {
                detail_tv_collect.setTextColor(getResources().getColor(R.color.colorTextFocus));
                detail_menu_root_collect.setBackground(getResources().getDrawable(R.drawable.bg_common_menu_focus));
                // The favorite callbacks set this label, so it acts as the favorite state: reading
                // "收藏" picks the collected icon set, any other text picks the not-collected set.
                if(detail_tv_collect.getText().equals("收藏")){
                    detail_iv_collect.setImageResource(R.drawable.ic_collected_focus);
                }else{
                    detail_iv_collect.setImageResource(R.drawable.ic_not_collected_focus);
                }
            }

            @Override
            public void onLoseFocus() {
                detail_menu_root_collect.setBackground(getResources().getDrawable(R.drawable.bg_common_menu_normal));
                detail_tv_collect.setTextColor(getResources().getColor(R.color.colorTextNormal));
                if(detail_tv_collect.getText().equals("收藏")){
                    detail_iv_collect.setImageResource(R.drawable.ic_collected_normal);
                }else{
                    detail_iv_collect.setImageResource(R.drawable.ic_not_collected_normal);
                }
            }
        });

        // Eight episode cells per row.
        video_detail_recycler_view.setLayoutManager(new GridLayoutManager(this, 8));

        // 选集列表默认选中观看过的剧集
        video_detail_recycler_view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on the first layout pass after being added and then removes itself,
                        // so later adapter swaps do not move focus again; if the item at
                        // currentEpisodePosition is not laid out yet, nothing gets focus.
                        View view = video_detail_recycler_view.getLayoutManager()
                                .findViewByPosition(currentEpisodePosition);
                        if (view!=null){
                            view.requestFocus();
                        }
                        video_detail_recycler_view.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * On focus the view grows to 1.02 by 1.2 over 200 ms, then, after a 200 ms delay, settles to
     * 1.01 by 1.1 over 100 ms, giving an overshoot-and-settle effect; on losing focus it shrinks
     * from 1.01 by 1.1 back to 1.0 over 200 ms.
     */
    private static void setContentFocusAnimator(Activity activity, View view, FocusAction focusAction) {
        final float maxScaleX = 1.02f;
        final float maxScaleY = 1.2f;
        final float middleLength = 1.01f;
        final float middleWidth = 1.1f;
        final long duration1 = 200;
        final long duration2 = 100;
        final long delay = 200;
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                view.setBackground(activity.getResources().getDrawable(R.drawable.video_detail_content_focus));
                if (focusAction != null) focusAction.onFocus();
                ValueAnimator animator1 = ValueAnimator
                        .ofPropertyValuesHolder(
                                PropertyValuesHolder.ofFloat("scaleX", 1.0f, maxScaleX),
                                PropertyValuesHolder.ofFloat("scaleY", 1.0f, maxScaleY)).setDuration(duration1);
                ValueAnimator animator2 = ValueAnimator
                        .ofPropertyValuesHolder(
                                PropertyValuesHolder.ofFloat("scaleX", maxScaleX, middleLength),
                                PropertyValuesHolder.ofFloat("scaleY", maxScaleY, middleWidth)).setDuration(duration2);
                // Each growth update checks focus and cancels itself once focus is gone, so it
                // cannot overwrite the shrink animation started by the blur branch.
                animator1.addUpdateListener(animation -> {
                    if (!view.isFocused()) {
                        animator1.cancel();
                    } else {
                        view.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        view.setScaleY((float) animation.getAnimatedValue("scaleY"));
                    }
                });
                animator2.addUpdateListener(animation -> {
                    if (!view.isFocused()) {
                        animator2.cancel();
                    } else {
                        view.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        view.setScaleY((float) animation.getAnimatedValue("scaleY"));
                    }
                });
                animator1.start();
                // The delay equals the first animator's duration, so the settle step begins just
                // as the growth step ends.
                animator2.setStartDelay(delay);
                animator2.start();
            } else {
                view.setBackground(null);
                if (focusAction != null) focusAction.onLoseFocus();
                // The shrink always starts from the settled size, not the current scale, so a view
                // that loses focus mid-growth jumps to 1.01 by 1.1 before shrinking.
                ValueAnimator animator3 = ValueAnimator
                        .ofPropertyValuesHolder(
                                PropertyValuesHolder.ofFloat("scaleX", middleLength, 1.0f),
                                PropertyValuesHolder.ofFloat("scaleY", middleWidth, 1.0f)).setDuration(duration1);
                animator3.addUpdateListener(animation -> {
                    view.setScaleX((float) animation.getAnimatedValue("scaleX"));
                    view.setScaleY((float) animation.getAnimatedValue("scaleY"));
                });
                animator3.start();
            }
        });
    }

    /**
     * Delivered on the main thread as soon as onStart registers, including events posted before
     * this activity existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVideoDetailEvent(VideoDetailEvent event) {
        mVideo = event.getVideo();
        mHistory = event.getVideoHistory();
        // Falls back to the history's video, so at least one of the event's video and history must
        // be non-null.
        if (mVideo == null) {
            mVideo = mHistory.getVideo();
        }

        // 粘性事件消费后必须移除事件，否则再次进入该页面，事件继续生效
        EventBus.getDefault().removeStickyEvent(event);

        detail_tv_title.setText(mVideo.getTitle());

        GlideApp.with(this)
                .load(mVideo.getImageUrl())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(detail_iv_image);

        // Fills the tag line and text fields from mVideo; it needs non-null director and actor
        // lists.
        loadData();

        //视频列表
        if (mVideo != null && mVideo.getParts() != null && mVideo.getParts().size() > 0) {
            // Uses the video's own part list directly, so later changes to mParts also change the
            // video's list.
            mParts = mVideo.getParts();

            mAdapter = new VideoPlayListAdapter(VideoDetailActivity.this, mParts, this);

            // 有观看记录时跳转播放器界面
            if (mHistory != null) {
                // Finds the history episode by chapter id; the first match sets the focus index
                // and opens the player with the history's URL and saved position; with no match
                // nothing is played and the index stays 0.
                for(int i = 0; i < mParts.size(); i++){
                    if(mParts.get(i).getChapterId() == mHistory.getChapterId()){
                        currentEpisodePosition = i;
                        // 跳播放器
                        IVideoPlayer player = VideoPlayer.getVideoPlayer(this);
                        player.setVideo(mVideo);
                        player.play(
                                this,
                                mHistory.getUrl(),
                                mHistory.getVideoId(),
                                mHistory.getTitle(),
                                mHistory.getChapterId(),
                                mHistory.getSubTitle(),
                                i,
                                mHistory.getPicUrl(),
                                mHistory.getLastPosition()
                                );
                        break;
                    }
                }
            }

            // The adapter is attached after the history loop, so the layout listener sees the
            // final currentEpisodePosition.
            video_detail_recycler_view.setAdapter(mAdapter);
            video_detail_recycler_view.requestFocus();
        }else{
            //视频列表
            getParts(mVideo.getVideoId());

            // The episode list is still being fetched here, so the history is played with episode
            // index -1 rather than a grid position.
            if (mHistory != null) {
                // 没有集数，直接播放
                IVideoPlayer player = VideoPlayer.getVideoPlayer(this);
                player.setVideo(mVideo);
                player.play(
                        this,
                        mHistory.getUrl(),
                        mHistory.getVideoId(),
                        mHistory.getTitle(),
                        mHistory.getChapterId(),
                        mHistory.getSubTitle(),
                        -1,
                        mHistory.getPicUrl(),
                        mHistory.getLastPosition()
                );
            }
        }

        //判断收藏
        findFavoriteByUid(mVideo.getVideoId());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAutoNextEvent(AutoNextEvent event) {
        // The event carries the index of the episode that just finished; the next one is played
        // through the same path as a click. Example: index 2 with 4 parts plays index 3; index 3
        // gives 4, which is not below 4, so nothing plays; a negative index, such as the -1 passed
        // for unlisted playback, is ignored.
        int event_position = event.getPosition();

        EventBus.getDefault().removeStickyEvent(event);

        int position = event_position + 1;

        if(event_position >= 0 && mVideo.getParts() != null && position < mVideo.getParts().size()){
            onPartClick(position);
        }
    }

    @Override
    public void onPartClick(int position) {
        // Updated first so the grid focus index follows the chosen episode.
        currentEpisodePosition = position;
        String url = mVideo.getParts().get(position).getUrl();

        // 保存当前播放的剧集
        String playUrl = url.contains("://") ? url.substring(url.indexOf("://") + 3) : url;
        if(playUrl.indexOf("?from=") > 0){
            playUrl = playUrl.substring(0, playUrl.indexOf("?from="));
        }
        // Saved before the login check in playVideo, so it is recorded even when playback is
        // blocked.
        Model.getData().setLastPlayUrl(this,  playUrl);
        // Video title and episode title are concatenated without a separator.
        Model.getData().setLastPlayName(this, mVideo.getTitle() + mVideo.getParts().get(position).getTitle());

        playVideo(url, position);
    }

    private void playVideo(String url, int position){
        if(!url.startsWith("http")){
            Toast.makeText(this, "线路资源错误无法播放，请更换其它线路", Toast.LENGTH_LONG).show();

            url = "https://" + url;
        }

        // With no token the user goes to the account screen in a cleared task, which drops this
        // screen from the stack, and no playback starts.
        if(FFTVApplication.token.isEmpty()){
            Toast.makeText(this, "请先登录账号", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, AccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else{
            // 跳播放器
            IVideoPlayer player = VideoPlayer.getVideoPlayer(this);
            player.setVideo(mVideo);
            // Passes -1 where the history path passes the saved last position, and uses the
            // video's poster rather than the history picture.
            player.play(
                    this,
                    url,
                    mVideo.getVideoId(),
                    mVideo.getTitle(),
                    mVideo.getParts().get(position).getChapterId(),
                    mVideo.getParts().get(position).getTitle(),
                    position,
                    mVideo.getImageUrl(),
                    -1
            );
        }
    }

    /**
     * Builds the tag line as area, year and type joined by " · ", with language appended only when
     * non-empty. Example: area "A", year 2020, type "T" and no language give "A · 2020 · T".
     */
    private void loadData(){
        //视频标签
        String video_tag = mVideo.getArea() + " · " + mVideo.getYear() + " · " + mVideo.getTypeText();

        if(mVideo.getLanguage() != null && !mVideo.getLanguage().isEmpty()){
            video_tag = video_tag + " · " + mVideo.getLanguage();
        }

        detail_tv_video_tag.setText(video_tag);

        //视频导演
        StringBuilder director = new StringBuilder();
        director.append("导演：");
        // Names are each followed by a space and the final space is trimmed only when the list is
        // non-empty; an empty list leaves just the label.
        for(int i = 0; i < mVideo.getDirectors().size(); i++){
            Video.Director item = mVideo.getDirectors().get(i);
            director.append(item.getName());
            director.append(" ");
        }
        if(mVideo.getDirectors().size() > 0){
            director.setLength(director.length() - 1);
        }
        detail_tv_director.setText(director.toString());

        // 视频演员
        StringBuilder actor = new StringBuilder();
        actor.append("主演：");
        // Same join-and-trim rule as the director line.
        for(int i = 0; i < mVideo.getActors().size(); i++){
            Video.Actor item = mVideo.getActors().get(i);
            actor.append(item.getName());
            actor.append(" ");
        }
        if(mVideo.getActors().size() > 0){
            actor.setLength(actor.length() - 1);
        }
        detail_tv_actor.setText(actor.toString());

        detail_tv_content.setText("简介：" + mVideo.getDescription());
    }

    @OnClick(R.id.detail_menu_root_collect)
    public void onCollectClick() {
        // Reads the locally saved favorite list under the "video_collect" key; a null result means
        // nothing has been saved yet, so an empty list is used.
        LinkedList<VideoCollect> mLinkedListVideos = (LinkedList<VideoCollect>) InternalFileSaveUtil.getInstance(VideoDetailActivity.this).get("video_collect");
        if (mLinkedListVideos == null) {
            mLinkedListVideos = new LinkedList<>();
        }
        changeFavorite(mLinkedListVideos);
    }

    // 收藏/取消收藏
    private void changeFavorite(LinkedList<VideoCollect> mLinkedListVideos) {
        // Runs only when no toggle is pending; the spinner stays visible until either callback
        // runs.
        if (isFav) {
            spinner.setVisibility(View.VISIBLE);
            isFav = false;
            int videoId = mVideo.getVideoId();
            Callback<FavoriteBean> callback = new Callback<FavoriteBean>() {
                @Override
                public void onResponse(Call<FavoriteBean> call, Response<FavoriteBean> response) {
                    // The flag and spinner are reset before the body is checked, so an error code
                    // or empty body still allows another attempt.
                    isFav = true;
                    spinner.setVisibility(View.GONE);
                    FavoriteBean favoriteBean = response.body();
                    if (favoriteBean != null) {
                        if (favoriteBean.getCode() == FFTVApplication.EC_LOGIN_CHECK_ERROR) {
                            FFTVApplication.showLoginCheckError(VideoDetailActivity.this);
                        } else if (favoriteBean.getCode() == 0) {
                            if (favoriteBean.getData() != null) {
                                Favorite favorite = favoriteBean.getData();
                                // Defaults to 2 when no status is present; only status 1 counts as
                                // favorited after the toggle, and any other value is handled as a
                                // removal.
                                int isFavorite = 2;
                                if (favorite != null) {
                                    isFavorite = favorite.getStatus();
                                }

                                if (isFavorite != 1) {
                                    //删除本地收藏视频
                                    for (int i = 0; i < mLinkedListVideos.size(); i++) {
                                        if (mLinkedListVideos.get(i).getVideo().getTitle().equals(mVideo.getTitle()) &&
                                                mLinkedListVideos.get(i).getVideoEngine().equals(Model.getData().getVideoEngine(VideoDetailActivity.this))) {
                                            mLinkedListVideos.remove(i);
                                            break;
                                        }
                                    }
                                    InternalFileSaveUtil.getInstance(VideoDetailActivity.this).put("video_collect", mLinkedListVideos);

                                    detail_tv_collect.setText("收藏");
                                    detail_iv_collect.setImageResource(R.drawable.ic_collected_focus);
                                } else {
                                    //已收藏，添加到本地收藏视频
                                    VideoCollect mVideoCollect = new VideoCollect();
                                    mVideoCollect.setVideo(mVideo);
                                    mVideoCollect.setVideoEngine(Model.getData().getVideoEngine(VideoDetailActivity.this));
                                    // The new entry goes to the front and any older duplicate is
                                    // searched from index 1, so re-favoriting moves the video to
                                    // the top instead of repeating it.
                                    mLinkedListVideos.add(0, mVideoCollect);

                                    if (mLinkedListVideos.size() > 1) {
                                        for (int i = 1; i < mLinkedListVideos.size(); i++) {
                                            if (mLinkedListVideos.get(i).getVideo().getTitle().equals(mVideo.getTitle()) &&
                                                    mLinkedListVideos.get(i).getVideoEngine().equals(Model.getData().getVideoEngine(VideoDetailActivity.this))) {
                                                mLinkedListVideos.remove(i);
                                                break;
                                            }
                                        }
                                    }

                                    // Caps the list by dropping the last, oldest entry; only one
                                    // entry is removed per call. Example: 101 entries become 100.
                                    if (mLinkedListVideos.size() > 100) {
                                        mLinkedListVideos.remove(mLinkedListVideos.size() - 1);
                                    }
                                    InternalFileSaveUtil.getInstance(VideoDetailActivity.this).put("video_collect", mLinkedListVideos);

                                    detail_tv_collect.setText("取消收藏");
                                    detail_iv_collect.setImageResource(R.drawable.ic_not_collected_focus);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<FavoriteBean> call, Throwable t) {
                    isFav = true;
                    spinner.setVisibility(View.GONE);
                }
            };

            // The server flips the state; the callback decides the local list and label from the
            // status it returns.
            RequestManager.getInstance().getChangeFavoriteRequest(callback, videoId);
        }
    }

    // 判断该视频是否被收藏过
    private void findFavoriteByUid(int videoId) {
        // Only a status of 1 changes the button to "取消收藏"; any other result leaves the label as
        // the layout set it. It also resets isFav on both paths.
        Callback<FavoriteBean> callback = new Callback<FavoriteBean>() {
            @Override
            public void onResponse(Call<FavoriteBean> call, Response<FavoriteBean> response) {
                isFav = true;
                FavoriteBean favoriteBean = response.body();
                if (favoriteBean != null) {
                    if (favoriteBean.getCode() == FFTVApplication.EC_LOGIN_CHECK_ERROR) {
                        FFTVApplication.showLoginCheckError(VideoDetailActivity.this);
                    } else if (favoriteBean.getCode() == 0) {
                        if (favoriteBean.getData() != null) {
                            Favorite favorite = favoriteBean.getData();
                            int isFavorite = 2;
                            if (favorite != null) {
                                isFavorite = favorite.getStatus();
                            }

                            if (isFavorite == 1) {
                                detail_tv_collect.setText("取消收藏");
                                // Uses the normal rather than focused icon, since the button is
                                // not assumed to hold focus when this response arrives.
                                detail_iv_collect.setImageResource(R.drawable.ic_not_collected_normal);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FavoriteBean> call, Throwable t) {
                isFav = true;
            }
        };
        RequestManager.getInstance().getFavoriteByVideoIdRequest(callback, videoId);
    }

    private void getParts(int videoId) {
        // A cancelable wait dialog is shown until either callback dismisses it.
        WaitDialog waitDialog = new WaitDialog(VideoDetailActivity.this, 0);
        waitDialog.setCancleable(true);
        waitDialog.showDailog();

        Callback<ChapterListBean> callback = new Callback<ChapterListBean>() {
            @Override
            public void onResponse(Call<ChapterListBean> call, Response<ChapterListBean> response) {
                if (waitDialog != null) {
                    waitDialog.dismissDialog();
                }
                ChapterListBean chapterListBean = response.body();
                if (chapterListBean != null) {
                    if (chapterListBean.getCode() == FFTVApplication.EC_LOGIN_CHECK_ERROR) {
                        FFTVApplication.showLoginCheckError(VideoDetailActivity.this);
                    } else if (chapterListBean.getCode() == 0) {

                        // The list is cleared in place and refilled, so no stale entries remain
                        // from an earlier fetch.
                        if (mParts == null) {
                            mParts = new ArrayList<>();
                        } else {
                            mParts.clear();
                        }

                        List<VideoChapter> chapterList = chapterListBean.getData();
                        // An empty chapter list leaves mVideo's parts untouched, and the grid is
                        // still set up below with an empty list.
                        if (!chapterList.isEmpty()) {
                            // Each chapter must have at least one resource entry, because only the
                            // first entry of its URL map is taken and an empty map would throw.
                            for (VideoChapter chapter : chapterList) {
                                // 一个剧集只获取第一个资源
                                Map.Entry<String, String> resourceUrls = chapter.getResource_url().entrySet().iterator().next();

                                Video.Part part = new Video.Part();
                                part.setChapterId(chapter.getChapter_id());
                                part.setTitle(chapter.getTitle());
                                part.setUrl(resourceUrls.getValue());

                                part.setSourceList(chapter.getSourceList());

                                mParts.add(part);
                            }

                            // Stored on the video so that onPartClick, playVideo and
                            // onAutoNextEvent, which read mVideo.getParts(), see the fetched
                            // episodes.
                            mVideo.setParts(mParts);
                        }

                        // The grid gets the new adapter and takes focus, so remote navigation
                        // starts inside the episode list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter = new VideoPlayListAdapter(VideoDetailActivity.this, mParts, VideoDetailActivity .this);
                                video_detail_recycler_view.setAdapter(mAdapter);
                                video_detail_recycler_view.requestFocus();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<ChapterListBean> call, Throwable t) {
                if (waitDialog != null) {
                    waitDialog.dismissDialog();
                }
            }
        };
        // The response, not this call, fills the grid; until then the grid has no adapter.
        RequestManager.getInstance().getChapterRequest(callback, videoId);
    }
}
