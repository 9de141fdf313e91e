// Stand-in for SmartRefreshLayout 1.1.x's RefreshLayout: the setters the app chains.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorInt;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public interface RefreshLayout {
    /**
     * The library's RefreshLayout declares many more methods, such as finishLoadMore(), but here
     * only these setters exist.
     */
    RefreshLayout setEnableFooterTranslationContent(boolean enabled);

    RefreshLayout setPrimaryColors(@ColorInt int... colors);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
}
