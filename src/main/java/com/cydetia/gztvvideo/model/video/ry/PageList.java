/*
 * One page of VideoInfo results, with total_page, page_size and current_page so callers can tell
 * whether more pages remain.
 */
package com.cydetia.gztvvideo.model.video.ry;

import java.util.List;

public class PageList {

    private List<VideoInfo> list;
    private int total_page;
    private int page_size;
    private int current_page;

    public List<VideoInfo> getList() {
        return list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getCurrent_page() {
        return current_page;
    }
}
