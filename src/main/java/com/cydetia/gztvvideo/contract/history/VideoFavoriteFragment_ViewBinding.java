/*
 * ButterKnife binding for VideoFavoriteFragment: the constructor looks up the four layout views in
 * the inflated root and assigns them to the fragment's fields, and unbind clears those fields
 * again. It is created by ButterKnife.bind in the fragment's onCreateView.
 */
package com.cydetia.gztvvideo.contract.history;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoFavoriteFragment_ViewBinding implements Unbinder {
    private VideoFavoriteFragment target;

    @UiThread
    public VideoFavoriteFragment_ViewBinding(VideoFavoriteFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type, so a
        // layout lacking one of these views fails at bind time.
        target.favorite_none = Utils.findRequiredViewAsType(source, R.id.favorite_none, "field 'favorite_none'", LinearLayout.class);
        target.favorite_body = Utils.findRequiredViewAsType(source, R.id.favorite_body, "field 'favorite_body'", LinearLayout.class);
        target.favorite_body_refresh = Utils.findRequiredViewAsType(source, R.id.favorite_body_refresh, "field 'favorite_body_refresh'", SmartRefreshLayout.class);
        target.favorite_body_recycler_view = Utils.findRequiredViewAsType(source, R.id.favorite_body_recycler_view, "field 'favorite_body_recycler_view'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoFavoriteFragment target = this.target;
        // A second unbind throws, since the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.favorite_none = null;
        target.favorite_body = null;
        target.favorite_body_refresh = null;
        target.favorite_body_recycler_view = null;
    }
}
