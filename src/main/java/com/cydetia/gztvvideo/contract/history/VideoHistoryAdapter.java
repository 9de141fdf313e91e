/*
 * Binds each history entry's poster, title and subtitle into the shared card and forwards click
 * and menu-key positions to OnHistoryItemClickListener.
 */
package com.cydetia.gztvvideo.contract.history;

import android.app.Activity;

import com.cydetia.gztvvideo.contract.OnStartLoadMoreListener;
import com.cydetia.gztvvideo.contract.VideoCardAdapter;

import java.util.List;

/**
 * 观看历史的五列网格
 */
public class VideoHistoryAdapter extends VideoCardAdapter<VideoHistory> {

    private OnHistoryItemClickListener listener;

    public VideoHistoryAdapter(Activity activity, List<VideoHistory> dataList, OnHistoryItemClickListener listener,
                               OnStartLoadMoreListener onStartLoadMoreListener) {
        super(activity, dataList, onStartLoadMoreListener);
        this.listener = listener;
    }

    @Override
    protected void bindCard(ViewHolder holder, VideoHistory history) {
        loadImage(holder, history.getPicUrl());
        holder.title.setText(history.getTitle());
        holder.episode.setText(history.getSubTitle());
    }

    @Override
    protected void onItemClick(int position) {
        listener.onHistoryItemClick(position);
    }

    @Override
    protected void onItemMenuClick(int position) {
        listener.onHistoryItemMenuClick(position);
    }

    /**
     * Package-private, so only classes in the history package can implement it, unlike the public
     * favorites listener.
     */
    interface OnHistoryItemClickListener {
        void onHistoryItemClick(int position);

        void onHistoryItemMenuClick(int position);
    }
}
