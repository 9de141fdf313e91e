/*
 * Configures a leanback row presenter with the video row header and one shared item-click
 * listener, which each row view holder receives when it is bound.
 */
package com.cydetia.gztvvideo.contract.home.presenter;

import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

/**
 * 首页行：自定义行头，无阴影、无缩放（卡片自带焦点动画），点击监听交给每一行
 */
public class BaseListRowPresenter extends ListRowPresenter {

    private BaseOnItemViewClickedListener mOnItemViewClickedListener;

    public BaseListRowPresenter() {
        super(FocusHighlight.ZOOM_FACTOR_NONE);
        setHeaderPresenter(new VideoRowHeaderPresenter());
        setShadowEnabled(false);
        setSelectEffectEnabled(false);
    }

    public void setOnItemViewClickedListener(BaseOnItemViewClickedListener listener) {
        mOnItemViewClickedListener = listener;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        // The listener is copied into the holder at bind time, so a listener set later reaches
        // only rows bound after that call.
        holder.setOnItemViewClickedListener(mOnItemViewClickedListener);
        super.onBindRowViewHolder(holder, item);
    }
}
