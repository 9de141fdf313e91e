// Stand-in for SmartRefreshLayout 1.1.x's SmartRefreshLayout: a FrameLayout holding its content view (from XML) and
// the footer at the bottom. With no drag on a TV, loading more starts only from autoLoadMore(); finishLoadMore(...)
// hides the footer and returns to idle so that the next autoLoadMore() works.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshFooter mFooter;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private RefreshState mState = RefreshState.None;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        mFooter = footer;
        footer.getView().setVisibility(View.GONE);
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        footer.onInitialized(() -> this, 0, 0);
        return this;
    }

    /**
     * The flag is ignored here. In the library it decides whether the content moves up with the
     * footer while more is loading.
     */
    @Override
    public RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColors(int... colors) {
        // Only the footer gets the colours, since this stub has no header; the library also
        // colours its header.
        if (mFooter != null) mFooter.setPrimaryColors(colors);
        return this;
    }

    // pull-to-refresh needs a drag, which a TV has not
    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    // only a drag looks at it, not autoLoadMore()
    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore) return false;
        setState(RefreshState.Loading);
        post(() -> {
            if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        });
        return true;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading) {
            if (mFooter != null) mFooter.onFinish(this, success);
            setState(RefreshState.None);
        }
        return this;
    }

    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> finishLoadMore(true), delayed);
        return this;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        if (mFooter != null) {
            mFooter.getView().setVisibility(state == RefreshState.Loading ? View.VISIBLE : View.GONE);
            mFooter.onStateChanged(this, old, state);
        }
    }
}
