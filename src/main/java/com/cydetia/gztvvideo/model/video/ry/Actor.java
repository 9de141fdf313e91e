/*
 * One credited person for a video: a numeric type plus actor_name, as received.
 */
package com.cydetia.gztvvideo.model.video.ry;

public class Actor {

    private int type;
    private String actor_name;

    public int getType() {
        return type;
    }

    public String getActor_name() {
        return actor_name;
    }
}
