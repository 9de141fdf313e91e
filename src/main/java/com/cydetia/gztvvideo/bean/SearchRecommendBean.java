/*
 * Response wrapper whose data holds a tab list of HotWordItem entries, each carrying its own list
 * of VideoInfo.
 */
package com.cydetia.gztvvideo.bean;

import com.cydetia.gztvvideo.model.video.ry.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendBean extends BaseBean<SearchRecommendBean.DataBean> {

    public static class DataBean {
        private ArrayList<HotWordItem> tab;

        public ArrayList<HotWordItem> getTab() {
            return tab;
        }
    }

    public static class HotWordItem {
        private List<VideoInfo> list;

        public List<VideoInfo> getList() {
            return list;
        }
    }
}
