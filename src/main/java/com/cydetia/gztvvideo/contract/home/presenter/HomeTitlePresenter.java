/*
 * Renders each channel title string into an inflated TextView, and on creation appends that view
 * to the hosting MainActivity's titleList; unbinding leaves the text as it was.
 */
package com.cydetia.gztvvideo.contract.home.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.home.MainActivity;

/**
 * 首页频道标题
 */
public class HomeTitlePresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent's context must be the MainActivity itself, or the cast below throws
        // ClassCastException; titleList gains one entry per created holder, not per bind.
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_title, parent, false);
        ((MainActivity) parent.getContext()).titleList.add(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView) viewHolder.view).setText((String) item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
