/*
 * Settings reply from the server. kf_url is a public field that VipNewActivity loads as the
 * contact QR image. The other values, including the nested VersionUpdateBean with version, msg,
 * url and status, are read through getters.
 */
package com.cydetia.gztvvideo.model.video.ry;

public class AppUpdate {

    public String kf_url;
    private VersionUpdateBean version_update;
    private String kf_text;
    private String referer;
    private int cache_time;

    public VersionUpdateBean getVersion_update() {
        return version_update;
    }

    public String getKf_text() {
        return kf_text;
    }

    public String getReferer() {
        return referer;
    }

    public int getCache_time() {
        return cache_time;
    }

    /**
     * Nested object for the version_update key; its fields are only read here, never set.
     */
    public static class VersionUpdateBean {
        private String version;
        private String msg;
        private String url;
        private int status;

        public String getVersion() {
            return version;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }

        public int getStatus() {
            return status;
        }
    }
}
