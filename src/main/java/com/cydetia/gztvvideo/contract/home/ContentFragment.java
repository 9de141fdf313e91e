/*
 * Builds a leanback rows list once in onCreate from the Video1 handed to newInstance: a banner
 * row, a tag row, then one headed row per Video2. Each video row's adapter is added empty and
 * filled in place by its own async request with page 1 and that row's params. Rows therefore
 * appear at once and fill in as responses return, in any order.
 */
package com.cydetia.gztvvideo.contract.home;

import android.os.Bundle;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;

import com.cydetia.gztvvideo.VideoConfig;
import com.cydetia.gztvvideo.bean.PageListBean;
import com.cydetia.gztvvideo.contract.home.presenter.OneListRowPresenter;
import com.cydetia.gztvvideo.contract.home.presenter.VideoSixContentPresenter;
import com.cydetia.gztvvideo.contract.home.presenter.VideoTagContentPresenter;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.model.video.ry.Banner;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.utils.DataUitls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页一个频道的内容：轮播行、分类行、每个标签一行视频
 */
public class ContentFragment extends RowsSupportFragment {

    private VideoConfig.Video1 mVideo1;

    /**
     * The channel lives only in this field, not in the arguments, so a fragment the system
     * recreates has it null.
     */
    public static ContentFragment newInstance(VideoConfig.Video1 video1) {
        ContentFragment fragment = new ContentFragment();
        fragment.mVideo1 = video1;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mVideo1 == null) { // 重建时系统恢复的旧页面：频道由首页重新请求后的新页面显示
            return;
        }
        // OneListRowPresenter renders every row, including the banner and tag rows.
        ArrayObjectAdapter rows = new ArrayObjectAdapter(new OneListRowPresenter());
        ArrayObjectAdapter banners = new ArrayObjectAdapter(new BannerPresenter());
        // Inserting at 0 into an empty adapter keeps the source order; the banner and tag lists
        // must be non-null.
        banners.addAll(0, mVideo1.getBanner());
        rows.add(new ListRow(banners));
        ArrayObjectAdapter tags = new ArrayObjectAdapter(new VideoTagContentPresenter());
        tags.addAll(0, mVideo1.getTags());
        rows.add(new ListRow(tags));
        // One presenter instance is shared by every video row.
        VideoSixContentPresenter videoPresenter = new VideoSixContentPresenter();
        for (VideoConfig.Video2 video2 : mVideo1.getVideo2s()) {
            ArrayObjectAdapter videos = new ArrayObjectAdapter(videoPresenter);
            rows.add(new ListRow(new HeaderItem(video2.getTitle()), videos));
            RequestManager.getInstance().getVideoListRequest(new Callback<PageListBean>() {
                @Override
                public void onResponse(Call<PageListBean> call, Response<PageListBean> response) {
                    PageListBean bean = response.body();
                    // A null body, a non-zero code or null data leaves the row with its header and
                    // no items; onFailure leaves it the same way.
                    if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                        // Each callback captures its own videos adapter, so a response always
                        // lands in the row that asked for it.
                        videos.addAll(0, DataUitls.getVideoList(bean.getData().getList()));
                    }
                }

                @Override
                public void onFailure(Call<PageListBean> call, Throwable t) {
                }
            }, 1, video2.getParams());
        }
        setAdapter(rows);
    }

    // 轮播图沿用视频卡片，图片用轮播图
    static class BannerPresenter extends VideoSixContentPresenter {
        /**
         * Converts each Banner into a Video so the parent presenter can bind it, with the banner
         * image in place of the video's own picture; banner.getVideo() must be non-null.
         */
        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            Banner banner = (Banner) item;
            Video video = new Video();
            video.setTitle(banner.getVideo().getVideo_name());
            video.setFlag(banner.getVideo().getFlag());
            video.setImageUrl(banner.getImage());
            super.onBindViewHolder(viewHolder, video);
        }
    }
}
