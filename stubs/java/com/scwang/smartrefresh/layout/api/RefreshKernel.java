// Stand-in for SmartRefreshLayout 1.1.x's RefreshKernel: what a footer gets to reach its layout.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

public interface RefreshKernel {
    /**
     * Only this one of the library kernel's methods exists here.
     */
    @NonNull
    RefreshLayout getRefreshLayout();
}
