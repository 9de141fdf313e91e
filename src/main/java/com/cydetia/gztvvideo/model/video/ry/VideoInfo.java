/*
 * Full record of one video: id, name, flag, cast, category, intro, cover, year, area, two chapter
 * lists and the counters time and total_time. Gson fills each field from the JSON key with the
 * same name, so renaming a field changes the key it reads unless the field carries
 * @SerializedName. All values are exposed through getters only.
 */
package com.cydetia.gztvvideo.model.video.ry;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class VideoInfo {

    private int video_id;
    private String video_name;
    private String flag;
    private List<Actor> actors;
    private String category;
    private String intro;
    private String cover;
    private String year;
    private String area;
    private List<VideoChapter> chapters;
    /**
     * Read from the JSON key origin_chapters and kept apart from chapters.
     */
    @SerializedName("origin_chapters")
    private List<VideoChapter> originChapters;
    private int time;
    private int total_time;

    public int getVideo_id() {
        return video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getFlag() {
        return flag;
    }

    public List<Actor> getActors() {
        return actors;
    }

    public String getCategory() {
        return category;
    }

    public String getIntro() {
        return intro;
    }

    public String getCover() {
        return cover;
    }

    public String getYear() {
        return year;
    }

    public String getArea() {
        return area;
    }

    public List<VideoChapter> getChapters() {
        return chapters;
    }

    public List<VideoChapter> getOriginChapters() {
        return originChapters;
    }

    public int getTime() {
        return time;
    }

    public int getTotal_time() {
        return total_time;
    }
}
