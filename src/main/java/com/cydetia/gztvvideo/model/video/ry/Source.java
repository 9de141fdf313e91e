/*
 * One named play source and its URL; it is Serializable, so it can travel in an Intent or Bundle
 * extra.
 */
package com.cydetia.gztvvideo.model.video.ry;

import java.io.Serializable;

public class Source implements Serializable {

    private String source_name;
    private String source_url;

    public String getSource_name() {
        return source_name;
    }

    public String getSource_url() {
        return source_url;
    }
}
