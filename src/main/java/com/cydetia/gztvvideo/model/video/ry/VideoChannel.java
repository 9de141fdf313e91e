/*
 * One channel of the home data: its id and name plus lists of Recommend labels, Banner entries and
 * Category tags. Each list is read as given and stays null if the reply omits it.
 */
package com.cydetia.gztvvideo.model.video.ry;

import java.util.List;

public class VideoChannel {

    private int channel_id;
    private String channel_name;
    private List<Recommend> label;
    private List<Banner> banner;
    private List<Category> tags;

    public int getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public List<Recommend> getLabel() {
        return label;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public List<Category> getTags() {
        return tags;
    }
}
