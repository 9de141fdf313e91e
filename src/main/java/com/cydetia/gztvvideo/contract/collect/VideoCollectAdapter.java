/*
 * Binds each favorite's Video image, title and flag into the shared card layout and forwards
 * clicks and menu-key presses, by position, to the OnCollectItemClickListener.
 */
package com.cydetia.gztvvideo.contract.collect;

import android.app.Activity;

import com.cydetia.gztvvideo.contract.OnStartLoadMoreListener;
import com.cydetia.gztvvideo.contract.VideoCardAdapter;
import com.cydetia.gztvvideo.model.video.Video;

import java.util.List;

/**
 * 我的收藏的五列网格
 */
public class VideoCollectAdapter extends VideoCardAdapter<VideoCollect> {

    private OnCollectItemClickListener listener;

    public VideoCollectAdapter(Activity activity, List<VideoCollect> dataList, OnCollectItemClickListener listener,
                               OnStartLoadMoreListener onStartLoadMoreListener) {
        super(activity, dataList, onStartLoadMoreListener);
        this.listener = listener;
    }

    @Override
    protected void bindCard(ViewHolder holder, VideoCollect collect) {
        // Every item must hold a non-null Video, or binding throws.
        Video video = collect.getVideo();
        loadImage(holder, video.getImageUrl());
        holder.title.setText(video.getTitle());
        // The flag string fills the episode line under the title.
        holder.episode.setText(video.getFlag());
    }

    @Override
    protected void onItemClick(int position) {
        listener.onCollectItemClick(position);
    }

    @Override
    protected void onItemMenuClick(int position) {
        listener.onCollectItemMenuClick(position);
    }

    /**
     * Public, so screens outside this package can implement it; positions arrive as read from the
     * holder and may be NO_POSITION.
     */
    public interface OnCollectItemClickListener {
        void onCollectItemClick(int pos);

        void onCollectItemMenuClick(int pos);
    }
}
