/*
 * Lists playback sources by title, highlights the one at sourcePosition, and reports focus by
 * position and clicks together with menu_position to its OnClickListener.
 */
package com.cydetia.gztvvideo.contract.live;

import android.content.Context;

import com.cydetia.gztvvideo.bean.TvLiveNewBean;

import java.util.List;

public class SourceAdapter extends LiveListAdapter {
    private List<TvLiveNewBean.DataBean.SubBean.ResourceList> mData;
    private OnClickListener listener;
    /**
     * Passed unchanged as the second argument of onSourceClick.
     */
    private int menu_position;
    private int sourcePosition;

    public SourceAdapter(Context context, List<TvLiveNewBean.DataBean.SubBean.ResourceList> data, OnClickListener listener) {
        super(context);
        this.mData = data;
        this.listener = listener;
    }

    /**
     * Does not notify; items redraw only on a later notification.
     */
    public void setData(List<TvLiveNewBean.DataBean.SubBean.ResourceList> data) {
        this.mData = data;
    }

    public void setMenu_position(int menu_position) {
        this.menu_position = menu_position;
    }

    public void setSourcePosition(int position) {
        // Worked case: moving from 1 to 3 rebinds item 1 in white and item 3 highlighted, because
        // both binds run after sourcePosition becomes 3.
        notifyItemChanged(sourcePosition, position); // 带 payload 原位重绑：获焦项不被回收，焦点留在本行
        this.sourcePosition = position;
        notifyItemChanged(position, position);
    }

    @Override
    String getText(int position) {
        return mData.get(position).getTitle();
    }

    @Override
    boolean isCurrent(int position) {
        return position == sourcePosition;
    }

    @Override
    void onFocus(int position) {
        listener.onSourceFocus(position);
    }

    @Override
    void onClick(int position) {
        listener.onSourceClick(position, menu_position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnClickListener {
        void onSourceFocus(int position);

        void onSourceClick(int position, int page);
    }
}
