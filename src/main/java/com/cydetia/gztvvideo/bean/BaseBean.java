/*
 * Generic response wrapper with a numeric code and a typed data payload.
 */
package com.cydetia.gztvvideo.bean;

public class BaseBean<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
