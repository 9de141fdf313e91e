/*
 * One episode of a video: its id and title, a map of resource URLs keyed by string, and the Source
 * entries a player can switch between.
 */
package com.cydetia.gztvvideo.model.video.ry;

import java.util.List;
import java.util.Map;

public class VideoChapter {

    private Map<String, String> resource_url;
    private int chapter_id;
    private String title;
    private List<Source> sourceList;

    public Map<String, String> getResource_url() {
        return resource_url;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public String getTitle() {
        return title;
    }

    public List<Source> getSourceList() {
        return sourceList;
    }
}
