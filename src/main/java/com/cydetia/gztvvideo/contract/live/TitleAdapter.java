/*
 * Shows title strings, highlighting the one at titlePosition and returning focus there on redraw;
 * focus changes go to onTitleFocus, while clicks use the base no-op.
 */
package com.cydetia.gztvvideo.contract.live;

import android.content.Context;

import java.util.ArrayList;

public class TitleAdapter extends LiveListAdapter {
    private ArrayList<String> mTitles;
    private OnClickListener listener;
    private int titlePosition;

    public TitleAdapter(Context context, ArrayList<String> titles, TYPE type, OnClickListener listener) {
        super(context);
        this.mTitles = titles;
        this.listener = listener;
    }

    public void setTitlePosition(int position) {
        this.titlePosition = position;
        // Redraws every item so the old highlight clears and the new one appears.
        notifyDataSetChanged();
    }

    @Override
    String getText(int position) {
        return mTitles.get(position);
    }

    @Override
    boolean isCurrent(int position) {
        return position == titlePosition;
    }

    @Override
    int getFocusPosition() {
        return titlePosition;
    }

    @Override
    void onFocus(int position) {
        listener.onTitleFocus(position);
    }

    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    public enum TYPE {
        TITLE
    }

    interface OnClickListener {
        void onTitleFocus(int position);
    }
}
