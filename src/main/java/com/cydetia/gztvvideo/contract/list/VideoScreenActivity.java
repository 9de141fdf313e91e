/*
 * Shows one channel category's videos as a six-column grid filled page by page from the server. A
 * sticky VideoScreenEvent, delivered once the activity registers in onStart, sets the title and
 * query parameters and loads page 1. Selecting a cell among the last six positions asks for the
 * next page while pages remain, and each successful response appends its videos. mLoading allows
 * one request in flight at a time. Clicking a cell opens the detail screen and posts that cell's
 * video as a sticky VideoDetailEvent.
 */
package com.cydetia.gztvvideo.contract.list;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.PageListBean;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.contract.home.presenter.VideoSixContentPresenter;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.model.video.ry.PageList;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.utils.DataUitls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 频道分类下的视频，分页网格
 */
public class VideoScreenActivity extends BaseActivity {

    /**
     * Also the look-ahead window: a selected position within the last COLUMNS adapter entries
     * triggers the next page.
     */
    private static final int COLUMNS = 6;

    private ArrayObjectAdapter mAdapter;
    /**
     * Built from the event, e.g. channel A and category B give channel=A&category=B; the same
     * string goes with every page request.
     */
    private String mParams;
    /**
     * mCurrentPage and mTotalPage come from the latest successful response; both start at 0, so no
     * next-page load can start before page 1 arrives.
     */
    private int mCurrentPage;
    private int mTotalPage;
    /**
     * True while a request is outstanding; both callbacks clear it.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_screen);
        mAdapter = new ArrayObjectAdapter(new VideoSixContentPresenter());
        VerticalGridView grid = findViewById(R.id.video_screen_grid);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new ItemBridgeAdapter(mAdapter) {
            @Override
            protected void onBind(ViewHolder viewHolder) {
                viewHolder.itemView.setOnClickListener(v -> {
                    startActivity(new Intent(VideoScreenActivity.this, VideoDetailActivity.class));
                    // The event is sticky because startActivity only queues the launch, so the
                    // detail screen still receives the video when it registers later.
                    EventBus.getDefault().postSticky(new VideoDetailEvent((Video) viewHolder.getItem()));
                });
            }
        });
        // 选中最后一行时加载下一页
        grid.setOnChildSelectedListener((parent, view, position, id) -> {
            // Worked case: with 24 items, selecting any position from 18 to 23 requests page
            // mCurrentPage + 1 if mCurrentPage < mTotalPage; further selections during that load
            // are dropped by mLoading.
            if (position >= mAdapter.size() - COLUMNS && mCurrentPage < mTotalPage) {
                loadPage(mCurrentPage + 1);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering delivers any pending sticky VideoScreenEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVideoScreenEvent(VideoScreenEvent event) {
        // Removing it stops the next onStart, after an onStop, from receiving it again and
        // appending page 1 onto the filled grid.
        EventBus.getDefault().removeStickyEvent(event);
        ((TextView) findViewById(R.id.video_screen_title)).setText(event.getChannelTitle() + " · " + event.getCategoryName());
        mParams = "channel=" + event.getChannelTitle() + "&category=" + event.getCategoryName();
        loadPage(1);
    }

    private void loadPage(int page) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        RequestManager.getInstance().getVideoListRequest(new Callback<PageListBean>() {
            @Override
            public void onResponse(Call<PageListBean> call, Response<PageListBean> response) {
                mLoading = false;
                PageListBean bean = response.body();
                // A body, code 0 and non-null data are all required; any other response only
                // releases the lock.
                if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                    PageList data = bean.getData();
                    // Paging state follows the page numbers the server reports, not the page that
                    // was requested.
                    mCurrentPage = data.getCurrent_page();
                    mTotalPage = data.getTotal_page();
                    // New videos go after the existing items, so earlier pages keep their
                    // positions.
                    mAdapter.addAll(mAdapter.size(), DataUitls.getVideoList(data.getList()));
                }
            }

            @Override
            public void onFailure(Call<PageListBean> call, Throwable t) {
                // Only the lock is released; paging state is unchanged, so a later last-row
                // selection asks for the same page again when pages remained.
                mLoading = false;
            }
        }, page, mParams);
    }
}
