/*
 * Holds a referer string, a decoder choice enum and two plain holders that describe home-page
 * channels. A Video1 is one channel with a title, its Video2 rows, banners and tags;
 * ContentFragment turns it into rows. A Video2 is one row title plus the params string that
 * ContentFragment passes to the video list request.
 */
package com.cydetia.gztvvideo;

import com.cydetia.gztvvideo.model.video.ry.Banner;
import com.cydetia.gztvvideo.model.video.ry.Category;

import java.util.List;

public class VideoConfig {

    public static String REFERER_VALUE = "";

    public enum DECODER {AUTO, MEDIACODEC, AVCODEC}

    /**
     * One home channel; ContentViewPagerAdapter makes one page per instance.
     */
    public static class Video1 {
        private String title;
        private Video2[] video2s;
        private List<Banner> banners;
        private List<Category> tags;

        public Video1(int id, String title, boolean selected, boolean visible, Video2[] video2s, List<Banner> banners, List<Category> tags) {
            this.title = title;
            // Arrays and lists are stored as given and the getters return the same references, so
            // later changes by a caller show here.
            this.video2s = video2s;
            this.banners = banners;
            this.tags = tags;
        }

        public String getTitle() {
            return title;
        }

        public Video2[] getVideo2s() {
            return video2s;
        }

        public List<Banner> getBanner() {
            return banners;
        }

        public List<Category> getTags() {
            return tags;
        }
    }

    /**
     * One video row of a channel; params is sent with page 1 to fill that row.
     */
    public static class Video2 {
        private String title;
        private String params;

        public Video2(String title, String name, String params) {
            this.title = title;
            this.params = params;
        }

        public String getTitle() {
            return title;
        }

        public String getParams() {
            return params;
        }
    }
}
