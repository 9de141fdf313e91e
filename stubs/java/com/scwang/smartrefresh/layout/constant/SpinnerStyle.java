// Stand-in for SmartRefreshLayout 1.1.x's SpinnerStyle: how a header/footer moves (only Translate is used).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * The library has other styles besides this one.
     */
    Translate
}
