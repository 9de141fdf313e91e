/*
 * Shows the server's favorite-video list as a paged five-column grid, with an empty-state panel
 * when there are none. Each resume reloads page 1 through loadDate, whose callback converts the
 * returned page with getVideoCollect into collectList and then rebuilds or updates the adapter;
 * the refresh footer calls loadDate with load-more set to fetch the following page. Paging state
 * lives in the items themselves: every VideoCollect carries its page number and total page count,
 * and the last item decides which page comes next. Item clicks open the detail screen, and the
 * item menu asks the server to drop the favorite before removing it locally.
 */
package com.cydetia.gztvvideo.contract.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.FavoriteBean;
import com.cydetia.gztvvideo.bean.PageListBean;
import com.cydetia.gztvvideo.common.InternalFileSaveUtil;
import com.cydetia.gztvvideo.contract.OnStartLoadMoreListener;
import com.cydetia.gztvvideo.contract.collect.VideoCollect;
import com.cydetia.gztvvideo.contract.collect.VideoCollectAdapter;
import com.cydetia.gztvvideo.contract.collect.VideoCollectAdapter.OnCollectItemClickListener;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.model.Model;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFavoriteFragment extends Fragment implements OnCollectItemClickListener, OnStartLoadMoreListener{
    /**
     * Argument key for the focus target id handed to the adapter; read in initVideoRecyclerView,
     * with -1 when absent.
     */
    public static final String UP_FOCUS = "up_focus";

    @BindView(R.id.favorite_none)
    LinearLayout favorite_none;
    @BindView(R.id.favorite_body)
    LinearLayout favorite_body;
    @BindView(R.id.favorite_body_refresh)
    SmartRefreshLayout favorite_body_refresh;
    @BindView(R.id.favorite_body_recycler_view)
    RecyclerView favorite_body_recycler_view;

    /**
     * Shared by every request callback: a page-1 load replaces it with a fresh list, load-more and
     * getVideoCollect append to it, and removal deletes from it.
     */
    private LinkedList<VideoCollect> collectList = new LinkedList<>();
    private VideoCollectAdapter mVideoCollectAdapter;
    private Activity mActivity;
    public WaitDialog waitDialog;

    /**
     * Focus target id passed to every adapter this fragment creates; stays -1 unless the fragment
     * arguments hold UP_FOCUS.
     */
    private int upFocus = -1;

    public VideoFavoriteFragment(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_favorite, container, false);
        ButterKnife.bind(this,rootView);
        mActivity = getActivity();
        initVideoRecyclerView();
        // Created after the views so loadDate, first called from onResume, can show and hide it.
        waitDialog = new WaitDialog(mActivity, 0);
        waitDialog.setCancleable(true);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mActivity);
        // Runs on every resume, so returning from the detail screen reloads page 1 and resets the
        // list.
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
    }

    @Override
    public void onCollectItemClick(int pos) {
        VideoCollect videoCollect=collectList.get(pos);
        Intent intent = new Intent(mActivity, VideoDetailActivity.class);
        startActivity(intent);
        // Posted as a sticky event so the detail activity, which starts after this call, can still
        // receive the chosen video when it registers.
        EventBus.getDefault().postSticky(new VideoDetailEvent(videoCollect.getVideo()));
    }

    @Override
    public void onCollectItemMenuClick(int pos) {
        removefavorite(pos);
    }

    /**
     * Asks the server to toggle the favorite for the item's video id and changes the local list
     * only after a success response; on a network failure nothing changes and the item stays
     * shown.
     */
    private void removefavorite(int pos){
        VideoCollect item = collectList.get(pos);
        int videoId = item.getVideo().getVideoId();
        RequestManager.getInstance().getChangeFavoriteRequest(new Callback<FavoriteBean>() {
            @Override
            public void onResponse(Call<FavoriteBean> call, Response<FavoriteBean> response) {
                FavoriteBean favoriteBean = response.body();
                if (favoriteBean!=null){
                    if (favoriteBean.getCode()==FFTVApplication.EC_LOGIN_CHECK_ERROR){
                        FFTVApplication.showLoginCheckError(mActivity);
                    }else if(favoriteBean.getCode()==0&&favoriteBean.getData()!=null){
                        // Only status 0 leads to removal; other statuses leave the list untouched.
                        if (favoriteBean.getData().getStatus()==0){
                            // Removes by object rather than by pos, so an index shift during the
                            // request cannot remove a different item.
                            collectList.remove(item);
                            // The remaining list is also saved to internal storage under the key
                            // video_collect.
                            InternalFileSaveUtil.getInstance(mActivity).put("video_collect", collectList);
                            if (collectList.isEmpty()){
                                favorite_body.setVisibility(View.GONE);
                                favorite_none.setVisibility(View.VISIBLE);
                            }
                            // A new adapter is built rather than notified, so the grid redraws
                            // from the shortened list.
                            mVideoCollectAdapter = new VideoCollectAdapter(mActivity,collectList,
                                    VideoFavoriteFragment.this, VideoFavoriteFragment.this);
                            mVideoCollectAdapter.setNextFocusId(upFocus);
                            favorite_body_recycler_view.setAdapter(mVideoCollectAdapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FavoriteBean> call, Throwable t) {

            }
        },videoId);
    }

    @Override
    public void onStartLoadMore() {
        // Records the focused view before triggering the footer, whose load-more listener then
        // calls loadDate(true).
        lastFocusCard = mActivity.getCurrentFocus();
        favorite_body_refresh.autoLoadMore();
    }

    /**
     * Works out the page to request and the list size before the request, sends it, and for a
     * page-1 load shows the wait dialog. Example: with 20 items whose last one says page 2 of 5,
     * load-more requests page 3 with position 20; a plain load requests page 1 with position 0.
     */
    private void loadDate(boolean isLoadMore){
        int pageCount = 1;
        int current_page = 1;
        int pre_size = 0;
        // With an empty list this block is skipped, so even a load-more requests page 1 with
        // position 0.
        if (collectList!=null&&!collectList.isEmpty()){
            pageCount = collectList.get(collectList.size()-1).getPageCount();
            current_page = collectList.get(collectList.size()-1).getCurrent_page();
            // On the last page the footer is closed as failed, focus moves to the last visible
            // grid cell and a toast reports there are no more pages; no request is sent.
            if (isLoadMore&&current_page>=pageCount){
                favorite_body_refresh.finishLoadMore(false);
                // The cast holds because the GridLayoutManager set in initVideoRecyclerView is a
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) favorite_body_recycler_view.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                View focusView = layoutManager.findViewByPosition(lastVisibleItemPosition);
                focusView.requestFocus();
                Toast.makeText(mActivity, "我的收藏结果已经是最后一页", Toast.LENGTH_SHORT).show();
                return;
            }
            current_page++;
            pre_size = collectList.size();
        }
        // A plain load always restarts from page 1, discarding the values computed above.
        if (!isLoadMore){
            pre_size = 0;
            current_page = 1;
        }
        // Copied into an unchanging local because pre_size is reassigned and cannot be captured by
        // the callback; it holds the list size from before the request.
        int position = pre_size;
        RequestManager.getInstance().getFavoriteRequest(new Callback<PageListBean>() {
            @Override
            public void onResponse(Call<PageListBean> call, Response<PageListBean> response) {
                // The dialog is hidden on every response, including error codes and empty bodies.
                waitDialog.hideDialog();
                PageListBean pageListBean = response.body();
                if (pageListBean!=null){
                    if (pageListBean.getCode()==FFTVApplication.EC_LOGIN_CHECK_ERROR){
                        FFTVApplication.showLoginCheckError(mActivity);
                    }else if (pageListBean.getCode()==0){
                        // A page-1 load starts a fresh list here, so old items are dropped only
                        // once the server has answered with code 0.
                        if (!isLoadMore){
                            collectList = new LinkedList<>();
                        }
                        PageList pageList = pageListBean.getData();
                        if(pageList!=null){
                            // An empty page ends loading as failed; on load-more the current grid
                            // stays as is, while on a page-1 load the empty-state panel replaces
                            // the grid.
                            if (pageList.getList()==null||pageList.getList().isEmpty()){
                                favorite_body_refresh.finishLoadMore(false);
                                if (isLoadMore) return;
                                favorite_body.setVisibility(View.GONE);
                                favorite_none.setVisibility(View.VISIBLE);
                            }else {
                                favorite_none.setVisibility(View.GONE);
                                favorite_body.setVisibility(View.VISIBLE);
                                getVideoCollect(pageList);
                                // A page-1 load (position 0) or the first data ever gets a new
                                // adapter bound to the new list; a load-more hands the grown list
                                // to the existing adapter.
                                if (mVideoCollectAdapter==null||position<=0){
                                    mVideoCollectAdapter = new VideoCollectAdapter(mActivity,collectList,
                                            VideoFavoriteFragment.this,VideoFavoriteFragment.this);
                                    mVideoCollectAdapter.setNextFocusId(upFocus);
                                    favorite_body_recycler_view.setAdapter(mVideoCollectAdapter);
                                }else{
                                    mVideoCollectAdapter.setList(collectList);
                                    mVideoCollectAdapter.setNextFocusId(upFocus);
                                    mVideoCollectAdapter.notifyItemChanged(position - 1);
                                }
                                // Closes the footer as successful after a 300 ms delay.
                                favorite_body_refresh.finishLoadMore(300);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PageListBean> call, Throwable t) {
                Log.e("RYTV_LOG","load videocollect error ",t);
                waitDialog.hideDialog();
                favorite_body_refresh.finishLoadMore(false);
            }
        },current_page);
        // The dialog appears only for page-1 loads; load-more relies on the footer's own
        // indicator.
        if (!isLoadMore){
            waitDialog.setMessage("数据加载中");
            waitDialog.showDailog();
        }
    }

    /**
     * Converts each VideoInfo of the page into a Video wrapped in a VideoCollect stamped with the
     * page number, page count and page size, and appends it to collectList. Any exception stops
     * the conversion, keeps the items already appended and is only printed.
     */
    private void getVideoCollect(PageList pageList) {
        try {
            List<VideoInfo> videoInfoList = pageList.getList();
            for(int i = 0;i < videoInfoList.size(); i++) {
                Video video = new Video();
                VideoCollect videoCollect=new VideoCollect();
                videoCollect.setCurrent_page(pageList.getCurrent_page());
                videoCollect.setPageCount(pageList.getTotal_page());
                videoCollect.setPageItemNum(pageList.getPage_size());
                video.setTitle(videoInfoList.get(i).getVideo_name());
                video.setVideoId(videoInfoList.get(i).getVideo_id());
                video.setFlag(videoInfoList.get(i).getFlag());
                ArrayList<Video.Actor> actors = new ArrayList<>();
                ArrayList<Video.Director> directors = new ArrayList<>();
                // Type 1 marks an actor; any other type is stored as a director.
                for (Actor value:videoInfoList.get(i).getActors()){
                    if (value.getType()==1){
                        Video.Actor actor = new Video.Actor();
                        actor.setName(value.getActor_name());
                        actors.add(actor);
                    }else {
                        Video.Director director = new Video.Director();
                        director.setName(value.getActor_name());
                        directors.add(director);
                    }
                }
                video.setActors(actors);
                video.setDirectors(directors);
                video.setTypeText(videoInfoList.get(i).getCategory());
                video.setDescription(videoInfoList.get(i).getIntro());
                video.setImageUrl(videoInfoList.get(i).getCover());
                video.setYear(videoInfoList.get(i).getYear());
                video.setArea(videoInfoList.get(i).getArea());
                video.setLanguage("");
                // When chapters is null the video gets no parts set; an empty chapter list gives
                // an empty parts list.
                if(videoInfoList.get(i).getChapters()!=null){
                    ArrayList<Video.Part> parts = new ArrayList<>();
                    List<VideoChapter> videoChapters=videoInfoList.get(i).getChapters();
                    if (!videoChapters.isEmpty()) {
                        for (VideoChapter videoChapter : videoChapters) {
                            // only the first resource url of each chapter is used
                            Map<String, String> resource_urls = videoChapter.getResource_url();
                            Iterator<Map.Entry<String, String>> iterator = resource_urls.entrySet().iterator();
                            // next() throws on an empty map, which the outer catch turns into the
                            // end of this page's conversion.
                            Map.Entry<String, String> resource_url = iterator.next();
                            Video.Part part= new Video.Part();
                            part.setChapterId(videoChapter.getChapter_id());
                            part.setTitle(videoChapter.getTitle());
                            part.setUrl(resource_url.getValue());
                            part.setSourceList(videoChapter.getSourceList());
                            parts.add(part);
                        }
                    }
                    video.setParts(parts);
                }
                videoCollect.setVideo(video);
                // Every item is stamped with the video engine current at load time.
                videoCollect.setVideoEngine(Model.getData().getVideoEngine(mActivity));
                // Both branches append, because on an empty list index 0 is also the end.
                if(collectList!=null&&!collectList.isEmpty()){
                    collectList.add(collectList.size(),videoCollect);
                }else {
                    collectList.add(0,videoCollect);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private View lastFocusCard;

    private void initVideoRecyclerView(){
        if(getArguments() != null) {
            upFocus = getArguments().getInt(UP_FOCUS, -1);
        }
        // Five-column grid; the extra layout space of half the screen height lays out cells beyond
        // the visible area.
        favorite_body_recycler_view.setLayoutManager(new GridLayoutManager(mActivity, 5){
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return FFTVApplication.screenHeight/2;
            }
        });
        favorite_body_recycler_view.setHasFixedSize(true);
        // A large view cache keeps built cells instead of rebinding them when they scroll back
        // into view.
        favorite_body_recycler_view.setItemViewCacheSize(500);
        // Pull-to-refresh is off; only the load-more footer is active, and it drives paging
        // through loadDate(true).
        favorite_body_refresh.setRefreshFooter(new LoadingRefreshFooter(mActivity))
                .setEnableFooterTranslationContent(false)
                .setPrimaryColors(getResources().getColor(R.color.colorTheme))
                .setEnableRefresh(false)
                .setEnableLoadMore(true)
                .setOnLoadMoreListener(refreshLayout -> {
                    loadDate(true);
                });
    }
}
