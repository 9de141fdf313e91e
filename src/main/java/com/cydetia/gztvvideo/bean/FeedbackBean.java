/*
 * Response wrapper whose data is a returnDetail carrying an id string and an ip string.
 */
package com.cydetia.gztvvideo.bean;

public class FeedbackBean extends BaseBean<FeedbackBean.returnDetail> {

    public static class returnDetail {
        private String id;
        private String ip;

        public String getId() {
            return id;
        }

        public String getIp() {
            return ip;
        }
    }
}
