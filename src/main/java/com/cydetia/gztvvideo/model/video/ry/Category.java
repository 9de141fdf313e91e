/*
 * Holds one tag name; VideoChannel keeps a list of these as its tags.
 */
package com.cydetia.gztvvideo.model.video.ry;

public class Category {

    private String name;

    public String getName() {
        return name;
    }
}
