// Stand-in for SmartRefreshLayout 1.1.x's RefreshState: the layout's state (idle or loading more).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * The library has many more states, but only these two exist here.
     */
    None, Loading
}
