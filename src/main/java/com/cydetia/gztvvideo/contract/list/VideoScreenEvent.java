/*
 * Carries a channel title and a category name to VideoScreenActivity, which shows both and builds
 * its list query from them.
 */
package com.cydetia.gztvvideo.contract.list;

public class VideoScreenEvent {
    private String channelTitle;
    private String categoryName;

    public VideoScreenEvent(String channelTitle, String categoryName) {
        this.channelTitle = channelTitle;
        this.categoryName = categoryName;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
