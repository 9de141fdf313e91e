/*
 * Plain data holder: three string fields can only be set, while status can be set and read.
 */
package com.cydetia.gztvvideo.bean;

public class BaseDataBean {

    private String HBbb;
    private String HBnr;
    private String HBxz;
    private int status;

    public void setHBbb(String HBbb) {
        this.HBbb = HBbb;
    }

    public void setHBnr(String HBnr) {
        this.HBnr = HBnr;
    }

    public void setHBxz(String HBxz) {
        this.HBxz = HBxz;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
