/*
 * A titled recommendation group whose entries are RecommendSearch field and value pairs.
 */
package com.cydetia.gztvvideo.model.video.ry;

import java.util.List;

public class Recommend {

    private List<RecommendSearch> search;
    private String title;

    public List<RecommendSearch> getSearch() {
        return search;
    }

    public String getTitle() {
        return title;
    }
}
