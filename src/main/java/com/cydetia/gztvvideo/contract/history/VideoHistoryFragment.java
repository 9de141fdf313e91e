/*
 * Shows the user's watch history as a five-column grid of cards, fetched from the server one page
 * at a time. Each resume reloads page one behind a wait dialog, and the refresh layout's load-more
 * footer, started by onStartLoadMore, appends the next page. Each server VideoInfo becomes a
 * VideoHistory holding a nested Video, stored in historyList. That list backs the adapter and
 * carries the page numbers used to build the next request. Clicking a card opens the detail screen
 * through a sticky event, and the item menu deletes that entry on the server and then rebuilds the
 * adapter.
 */
package com.cydetia.gztvvideo.contract.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.PageListBean;
import com.cydetia.gztvvideo.bean.WatchlogBean;
import com.cydetia.gztvvideo.common.InternalFileSaveUtil;
import com.cydetia.gztvvideo.contract.OnStartLoadMoreListener;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.model.video.ry.Actor;
import com.cydetia.gztvvideo.model.video.ry.PageList;
import com.cydetia.gztvvideo.model.video.ry.VideoChapter;
import com.cydetia.gztvvideo.model.video.ry.VideoInfo;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.ui.dialog.WaitDialog;
import com.cydetia.gztvvideo.ui.view.LoadingRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoHistoryFragment extends Fragment implements VideoHistoryAdapter.OnHistoryItemClickListener, OnStartLoadMoreListener {
    /**
     * Argument key for an int that is passed to every adapter as its next-focus id; -1 is used
     * when the argument is absent.
     */
    public static final String UP_FOCUS = "up_focus";
    @BindView(R.id.history_none)
    LinearLayout history_none;
    @BindView(R.id.history_body)
    LinearLayout history_body;
    @BindView(R.id.history_body_refresh)
    SmartRefreshLayout history_body_refresh;
    @BindView(R.id.history_body_recycler_view)
    RecyclerView history_body_recycler_view;
    /**
     * Shown only while a page-one load is pending; either request callback hides it, and onStop
     * dismisses it.
     */
    public WaitDialog waitDialog;
    private Activity mActivity;
    private VideoHistoryAdapter mVideoHistoryAdapter;
    /**
     * Backing list for the adapter. Each entry also stores the current page and page count of the
     * response it came from, so the last entry tells loadDate which page to request next. A
     * page-one response replaces it with a new list.
     */
    private LinkedList<VideoHistory> historyList = new LinkedList<>();
    /**
     * Focused view recorded just before a load-more is started.
     */
    private View lastFocusCard;
    private int upFocus = -1;
    /**
     * Cleared the first time a layout pass finds position 0 visible, so the initial focus is given
     * to the first card only once.
     */
    private boolean isFirst = true;
    /**
     * Set after a load-more page is appended; the layout listener consumes it to move focus one
     * row above the last visible card.
     */
    private boolean isScrollFocus = false;

    public VideoHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_history, container, false);
        // Fills the @BindView fields, which initVideoRecyclerView below relies on, so it must run
        // first.
        ButterKnife.bind(this, rootView);
        mActivity = getActivity();


        initVideoRecyclerView();
        waitDialog = new WaitDialog(mActivity,0);
        waitDialog.setCancleable(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mActivity);
        // Every resume restarts at page one, and the list is replaced once the response arrives.
        loadDate(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps a pending page-one load's dialog from staying up after the
        // fragment stops.
        if(waitDialog != null){
            waitDialog.dismiss();
        }
    }

    private void initVideoRecyclerView() {
        if (getArguments() != null) {
            upFocus = getArguments().getInt(UP_FOCUS, -1);
        }
        // The extra layout space of half the screen height makes the grid lay out rows beyond the
        // visible area.
        history_body_recycler_view.setLayoutManager(new GridLayoutManager(mActivity, 5) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return FFTVApplication.screenHeight / 2;
            }
        });
        history_body_recycler_view.setHasFixedSize(true);
        // Keeps up to 500 off-screen item views cached rather than rebinding them.
        history_body_recycler_view.setItemViewCacheSize(500);
        // The listener runs on every layout pass; the isFirst and isScrollFocus flags make each
        // focus move happen once per trigger.
        history_body_recycler_view
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // GridLayoutManager extends LinearLayoutManager, so this cast
                                // holds for the manager set above.
                                LinearLayoutManager layoutManager =
                                        (LinearLayoutManager) history_body_recycler_view.getLayoutManager();
                                int lastVisibleItemPosition =
                                        layoutManager.findLastVisibleItemPosition();
                                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItem);
                                // one row up in the five-column grid
                                int targetPosition = lastVisibleItemPosition - 5;
                                // Null when that position is not laid out. Example: last visible
                                // position 24 gives target 19, the card directly above it.
                                View targetView = layoutManager.findViewByPosition(targetPosition);
                                // With no items the first visible position is
                                // RecyclerView.NO_POSITION (-1), so this branch is skipped until a
                                // card exists at position 0.
                                if (firstVisibleItem == 0 && isFirst) {
                                    firstVisibleView.requestFocus();
                                    isFirst = false;
                                } else if (targetView != null && isScrollFocus) {
                                    history_body_recycler_view.scrollToPosition(targetPosition);
                                    targetView.requestFocus();
                                    isScrollFocus = false;
                                }
                            }
                        });
        // Pull-to-refresh is off and only the load-more footer is active; its callback requests
        // the next page through loadDate(true).
        history_body_refresh.setRefreshFooter(new LoadingRefreshFooter(mActivity))
                .setEnableFooterTranslationContent(false).setPrimaryColors(getResources().getColor(R.color.colorTheme))
                .setEnableRefresh(false)
                .setEnableLoadMore(true)
                .setOnLoadMoreListener(refreshLayout -> {
                    loadDate(true);
                });
    }

    @Override
    public void onStartLoadMore() {
        lastFocusCard = mActivity.getCurrentFocus();
        // Starts the footer's load-more, which calls the listener set in initVideoRecyclerView and
        // so loadDate(true).
        history_body_refresh.autoLoadMore();
    }

    @Override
    public void onHistoryItemClick(int position) {
        // The position indexes historyList directly, so the adapter must show that list in the
        // same order.
        VideoHistory videoHistory = historyList.get(position);
        gotoVideoDetail(videoHistory);
    }

    private void gotoVideoDetail(VideoHistory videoHistory) {
        Intent intent = new Intent(mActivity, VideoDetailActivity.class);
        // The sticky post delivers the event to the detail activity even if it subscribes after
        // the event is posted.
        startActivity(intent);
        EventBus.getDefault().postSticky(new VideoDetailEvent(videoHistory));
    }

    @Override
    public void onHistoryItemMenuClick(int position) {
        removeWatchlog(position);
    }

    private void removeWatchlog(int position) {
        // The entry object is captured now, and the callback later removes that object rather than
        // the index.
        VideoHistory item = historyList.get(position);
        int video_id = item.getVideoId();
        int chapter_id = item.getChapterId();
        RequestManager.getInstance().getRemoveWatchlogRequest(new Callback<WatchlogBean>() {
            @Override
            public void onResponse(Call<WatchlogBean> call, Response<WatchlogBean> response) {
                WatchlogBean watchlogBean = response.body();
                if (watchlogBean != null) {
                    // A login-check error code shows the login error and leaves the list
                    // unchanged.
                    if (watchlogBean.getCode() == FFTVApplication.EC_LOGIN_CHECK_ERROR) {
                        FFTVApplication.showLoginCheckError(mActivity);
                    } else {
                        // The entry is dropped only when the code is 0 and the data flag is true.
                        if (watchlogBean.getCode() == 0 && watchlogBean.getData()) {
                            historyList.remove(item);
                            // Persists the remaining list to internal storage under the
                            // "video_history" key.
                            InternalFileSaveUtil.getInstance(getActivity()).put("video_history", historyList);
                            if (historyList.isEmpty()) {
                                history_body.setVisibility(View.GONE);
                                history_none.setVisibility(View.VISIBLE);
                            }
                            mVideoHistoryAdapter = new VideoHistoryAdapter(getActivity(), historyList, VideoHistoryFragment.this, VideoHistoryFragment.this);
                            mVideoHistoryAdapter.setNextFocusId(upFocus);
                            history_body_recycler_view.setAdapter(mVideoHistoryAdapter);
                        }
                    }
                }
            }

            // A failed request is ignored, and the entry stays in the list.
            @Override
            public void onFailure(Call<WatchlogBean> call, Throwable t) {
            }
        }, video_id, chapter_id);
    }


    /**
     * Picks the page to request from the last entry. Example: last entry current_page 2 with
     * pageCount 3 requests page 3 with itemNum equal to the list size. A footer call with
     * current_page 3 and pageCount 3 ends the footer without data, focuses the last visible card,
     * shows a toast and returns without a request.
     */
    private void loadDate(final boolean isFooter) {
        int currentPage, itemNum ;
        if(historyList == null || historyList.isEmpty()) {
            currentPage = 1;
            itemNum = 0;
        }else{
            int pageCount = historyList.get(historyList.size() - 1).getPageCount();
            currentPage = historyList.get(historyList.size() - 1).getCurrent_page();
            if(isFooter && currentPage >= pageCount) {
                history_body_refresh.finishLoadMore(false);
                LinearLayoutManager layoutManager = (LinearLayoutManager) history_body_recycler_view.getLayoutManager();
                int lastVisibleItemPosition =
                        layoutManager.findLastVisibleItemPosition();
                View focusView =
                        layoutManager.findViewByPosition(lastVisibleItemPosition);
                focusView.requestFocus();
                Toast.makeText(mActivity,"观看历史结果已经是最后一页",Toast.LENGTH_SHORT).show();
                return;
            }
            currentPage += 1;
            itemNum = historyList.size();
        }
        // A non-footer load always restarts at page one, overriding the next page computed above.
        if (!isFooter){
            currentPage = 1;
            itemNum = 0;
        }
        // Effectively final copy so the callback can read the item count from before the request.
        int finalItemNum = itemNum;
        RequestManager.getInstance().getWatchlogRequest(new Callback<PageListBean>() {
            @Override
            public void onResponse(Call<PageListBean> call, Response<PageListBean> response) {
                // Also called for footer loads, where the dialog was never shown.
                waitDialog.hideDialog();
                PageListBean pageListBean = response.body();
                if (pageListBean != null) {
                    if (pageListBean.getCode() == FFTVApplication.EC_LOGIN_CHECK_ERROR) {
                        FFTVApplication.showLoginCheckError(mActivity);
                    } else {
                        if (pageListBean.getCode() == 0 && pageListBean.getData() != null) {
                            if (!isFooter) {
                                // A page-one load discards the old entries before the new page is
                                // mapped in.
                                historyList = new LinkedList<>();
                            }
                            PageList pageList = pageListBean.getData();
                            if (pageList.getList() != null && !pageList.getList().isEmpty()) {
                                history_body.setVisibility(View.VISIBLE);
                                history_none.setVisibility(View.GONE);
                                getVideoHistory(pageList);
                                // When appending to a list that already had items, the existing
                                // adapter is given the list again; otherwise a fresh adapter is
                                // built and attached.
                                if (mVideoHistoryAdapter != null && finalItemNum > 0) {
                                    mVideoHistoryAdapter.setList(historyList);
                                    mVideoHistoryAdapter.setNextFocusId(upFocus);
                                    mVideoHistoryAdapter.notifyItemChanged(finalItemNum - 1);
                                } else {
                                    mVideoHistoryAdapter = new VideoHistoryAdapter(mActivity, historyList, VideoHistoryFragment.this, VideoHistoryFragment.this);
                                    mVideoHistoryAdapter.setNextFocusId(upFocus);
                                    history_body_recycler_view.setAdapter(mVideoHistoryAdapter);
                                }
                                history_body_refresh.finishLoadMore();
                                if(isFooter) {
                                    // Lets the next layout pass move focus into the rows just
                                    // appended.
                                    isScrollFocus = true;
                                }
                            } else if (isFooter) {
                                history_body_refresh.finishLoadMore(false);
                            } else {
                                history_body.setVisibility(View.GONE);
                                history_none.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PageListBean> call, Throwable t) {
                Log.e("RYTV_LOG", "load videohistory error ", t);
                waitDialog.hideDialog();
                // Ends a pending load-more in the failed state so the footer stops spinning.
                history_body_refresh.finishLoadMore(false);
            }
        }, currentPage);
        // Footer loads show the footer animation instead of the dialog.
        if(!isFooter) {
            waitDialog.setMessage("数据加载中");
            waitDialog.showDailog();
        }
    }

    /**
     * Maps each VideoInfo to a VideoHistory and appends it to historyList. The first chapter, if
     * any, supplies the chapter id, subtitle and URL, and the URL is the first value in its
     * resource_url map's iteration order. Every entry records the page numbers of this response.
     * Any exception stops the loop, keeps the entries added so far and prints the stack trace.
     */
    private void getVideoHistory(PageList pageList) {
        VideoHistory videoHistory;
        try {
            List<VideoInfo> videoInfoList = pageList.getList();
            for(int i = 0; i < videoInfoList.size(); i++) {
                videoHistory = new VideoHistory();
                videoHistory.setVideoId(videoInfoList.get(i).getVideo_id());
                videoHistory.setTitle(videoInfoList.get(i).getVideo_name());
                videoHistory.setLastPosition(videoInfoList.get(i).getTime());
                videoHistory.setDuration(videoInfoList.get(i).getTotal_time());
                videoHistory.setPicUrl(videoInfoList.get(i).getCover());
                List<VideoChapter> videoChapters = videoInfoList.get(i).getChapters();
                if(videoChapters != null && !videoChapters.isEmpty()) {
                    Map.Entry<String, String> entry = videoChapters.get(0).getResource_url().entrySet().iterator().next();
                    videoHistory.setChapterId(videoChapters.get(0).getChapter_id());
                    videoHistory.setSubTitle(videoChapters.get(0).getTitle());
                    videoHistory.setUrl(entry.getValue());
                }
                videoHistory.setCurrent_page(pageList.getCurrent_page());
                videoHistory.setPageCount(pageList.getTotal_page());
                videoHistory.setPageItemNum(pageList.getPage_size());
                videoHistory.setVideo(batchGetVideo(videoInfoList.get(i)));
                // Both branches append at the end, because index 0 of an empty list is also its
                // end.
                if(historyList != null && !historyList.isEmpty()) {
                    historyList.add(historyList.size(), videoHistory);
                }else {
                    historyList.add(0,videoHistory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the detail-screen Video from one VideoInfo. Actors of type 1 become actors, and every
     * other type becomes a director. Language is set empty. Parts come from the origin chapters,
     * each taking the first resource_url value; parts stay unset when those chapters are null and
     * are set to an empty list when there are none.
     */
    private Video batchGetVideo(VideoInfo videoInfo) {
        Video video = new Video();
        video.setTitle(videoInfo.getVideo_name());
        video.setVideoId(videoInfo.getVideo_id());
        video.setFlag(videoInfo.getFlag());
        ArrayList<Video.Actor> actors = new ArrayList<>();
        ArrayList<Video.Director> directors = new ArrayList<>();
        for (Actor actor:videoInfo.getActors()) {
            if(actor.getType() == 1) {
                Video.Actor vactor =new Video.Actor();
                vactor.setName(actor.getActor_name());
                actors.add(vactor);
            }else{
                Video.Director director = new Video.Director();
                director.setName(actor.getActor_name());
                directors.add(director);
            }
        }
        video.setActors(actors);
        video.setDirectors(directors);
        video.setTypeText(videoInfo.getCategory());
        video.setDescription(videoInfo.getIntro());
        video.setImageUrl(videoInfo.getCover());
        video.setYear(videoInfo.getYear());
        video.setArea(videoInfo.getArea());
        video.setLanguage("");
        if(videoInfo.getOriginChapters() != null) {
            ArrayList<Video.Part> parts = new ArrayList<>();
            List<VideoChapter> videoChapters = videoInfo.getOriginChapters();
            if (!videoChapters.isEmpty()) {
                for (VideoChapter videoChapter : videoChapters) {
                    Map.Entry<String, String> entry = videoChapter.getResource_url().entrySet().iterator().next();
                    Video.Part part = new Video.Part();
                    part.setChapterId(videoChapter.getChapter_id());
                    part.setTitle(videoChapter.getTitle());
                    part.setUrl(entry.getValue());
                    part.setSourceList(videoChapter.getSourceList());
                    parts.add(part);
                }
            }
            video.setParts(parts);
        }
        return video;
    }
}
