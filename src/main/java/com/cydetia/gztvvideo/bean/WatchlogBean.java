/*
 * Response with a code and a boolean data flag, built without BaseBean.
 */
package com.cydetia.gztvvideo.bean;

public class WatchlogBean {

    private int code;
    private boolean data;

    public int getCode() {
        return code;
    }

    public boolean getData() {
        return data;
    }
}
