/*
 * Adds only the constructor ViewPager needs when it is inflated from layout XML.
 */
package com.cydetia.gztvvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 首页频道翻页：方向键左右到页面边缘时由 ViewPager.arrowScroll 翻页，翻页后焦点进入新页面
 */
public class TabViewPager extends ViewPager {

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
