/*
 * Converts ry VideoInfo records into the app's Video model, sorting people into actors and
 * directors and chapters into parts, and turns Video lists into JSON and back with Gson. Paging
 * numbers passed in are copied onto every resulting Video.
 */
package com.cydetia.gztvvideo.utils;

import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.model.video.ry.Actor;
import com.cydetia.gztvvideo.model.video.ry.VideoChapter;
import com.cydetia.gztvvideo.model.video.ry.VideoInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DataUitls {

    /**
     * Converts with page count and page size left at 0 on every Video.
     */
    public static ArrayList<Video> getVideoList(List<VideoInfo> list) {
        return getVideoList(list, 0, 0, 0);
    }

    /**
     * Builds one Video per VideoInfo in input order; an empty list gives an empty result, while a
     * null list or a null actor list throws NullPointerException.
     */
    public static ArrayList<Video> getVideoList(List<VideoInfo> list, int totalPage, int pageSize, int currentPage) {
        ArrayList<Video> videos = new ArrayList<>();
        for (VideoInfo info : list) {
            Video video = new Video();
            video.setPageCount(totalPage);
            video.setPageItemNum(pageSize);
            video.setTitle(info.getVideo_name());
            video.setVideoId(info.getVideo_id());
            video.setFlag(info.getFlag());
            ArrayList<Video.Actor> actors = new ArrayList<>();
            ArrayList<Video.Director> directors = new ArrayList<>();
            for (Actor actor : info.getActors()) {
                // Only type 1 becomes an actor; every other type value is filed as a director.
                if (actor.getType() == 1) {
                    Video.Actor a = new Video.Actor();
                    a.setName(actor.getActor_name());
                    actors.add(a);
                } else {
                    Video.Director d = new Video.Director();
                    d.setName(actor.getActor_name());
                    directors.add(d);
                }
            }
            video.setActors(actors);
            video.setDirectors(directors);
            video.setTypeText(info.getCategory());
            video.setDescription(info.getIntro());
            video.setImageUrl(info.getCover());
            video.setYear(info.getYear());
            video.setArea(info.getArea());
            // Language is always set to an empty string.
            video.setLanguage("");
            // Without chapters the parts field is left unset rather than given an empty list.
            if (info.getChapters() != null) {
                ArrayList<Video.Part> parts = new ArrayList<>();
                for (VideoChapter vc : info.getChapters()) {
                    Video.Part part = new Video.Part();
                    part.setChapterId(vc.getChapter_id());
                    part.setTitle(vc.getTitle());
                    // The first entry of the resource map becomes the play URL, so which one wins
                    // depends on the map's iteration order; an empty map throws
                    // NoSuchElementException.
                    part.setUrl(vc.getResource_url().values().iterator().next());
                    part.setSourceList(vc.getSourceList());
                    parts.add(part);
                }
                video.setParts(parts);
            }
            videos.add(video);
        }
        return videos;
    }

    public static String arrayToJson(ArrayList<Video> videos) {
        return new Gson().toJson(videos);
    }

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<Video> element type, so Gson builds
     * Video objects rather than maps; null or empty input gives null.
     */
    public static ArrayList<Video> jsonToVideoList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<Video>>() {
        }.getType());
    }
}
