/*
 * Keeps one ContentFragment per channel in an array rebuilt by setData, and getItem returns the
 * stored instance instead of creating one. isScrollable and scrollToTop act on the fragment at a
 * page position, which must be within the current array.
 */
package com.cydetia.gztvvideo.contract.home.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cydetia.gztvvideo.VideoConfig;
import com.cydetia.gztvvideo.contract.home.ContentFragment;

/**
 * 首页每个频道一页
 */
public class ContentViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts empty, so getCount is 0 before setData.
     */
    private ContentFragment[] mFragments = new ContentFragment[0];

    public ContentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(VideoConfig.Video1[] list) {
        // Replaces every page; the pager sees the new count only after the caller notifies the
        // adapter.
        mFragments = new ContentFragment[list.length];
        for (int i = 0; i < list.length; i++) {
            mFragments[i] = ContentFragment.newInstance(list[i]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    // 重建时不恢复旧页面：首页重新请求频道后用新页面
    @Override
    public Parcelable saveState() {
        return null;
    }

    // 页面是否已离开顶部
    public boolean isScrollable(int position) {
        // Selected row 0 is the top row; any higher index means the page has scrolled down.
        return mFragments[position].getSelectedPosition() > 0;
    }

    public void scrollToTop(int position) {
        // Selects row 0, which brings the page back to its first row.
        mFragments[position].setSelectedPosition(0);
    }
}
