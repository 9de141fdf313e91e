/*
 * One field and value pair, both strings, inside a Recommend group.
 */
package com.cydetia.gztvvideo.model.video.ry;

public class RecommendSearch {

    private String field;
    private String value;

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
