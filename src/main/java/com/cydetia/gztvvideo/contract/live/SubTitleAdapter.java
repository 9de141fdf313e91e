/*
 * Lists channels as display order plus title, highlighting the one whose sub_id equals
 * currentSubid, and fans each focus and click out to two listener callbacks in a fixed order.
 * titlePosition is where redraw focus returns; setting it triggers no redraw, so it is used on the
 * next layout after setRedraw(true).
 */
package com.cydetia.gztvvideo.contract.live;

import android.content.Context;

import com.cydetia.gztvvideo.bean.TvLiveNewBean;

import java.util.ArrayList;

public class SubTitleAdapter extends LiveListAdapter {
    private ArrayList<TvLiveNewBean.DataBean.SubBean> mData;
    private OnClickListener listener;
    private int titlePosition;
    /**
     * Compared with equals, so a null value highlights no item.
     */
    private String currentSubid;

    public SubTitleAdapter(Context context, ArrayList<TvLiveNewBean.DataBean.SubBean> data, OnClickListener listener) {
        super(context);
        this.mData = data;
        this.listener = listener;
    }

    public void setTitlePosition(int position) {
        this.titlePosition = position;
    }

    public void setCurrentSubid(String subId) {
        this.currentSubid = subId;
        notifyDataSetChanged();
    }

    public void refresh(ArrayList<TvLiveNewBean.DataBean.SubBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    String getText(int position) {
        // E.g. display order 5 and title X give "5  X".
        return mData.get(position).getDisplay_order() + "  " + mData.get(position).getTitle();
    }

    @Override
    boolean isCurrent(int position) {
        return currentSubid != null && currentSubid.equals(mData.get(position).getSub_id());
    }

    @Override
    int getFocusPosition() {
        return titlePosition;
    }

    @Override
    void onFocus(int position) {
        listener.onSubTitleFocus(position);
        // The subtitle callback always runs before the programme one, for focus here and for
        // clicks below.
        listener.onProgramSubTitleFocus(position);
    }

    @Override
    void onClick(int position) {
        listener.onSubTitleClick(position);
        listener.onProgramSubTitleClick(position);
    }

    @Override
    public int getItemCount() {
        // mData must be non-null here; refresh replaces the list and redraws everything.
        return mData.size();
    }

    interface OnClickListener {
        void onSubTitleFocus(int position);

        void onSubTitleClick(int position);

        void onProgramSubTitleFocus(int position);

        void onProgramSubTitleClick(int position);
    }
}
