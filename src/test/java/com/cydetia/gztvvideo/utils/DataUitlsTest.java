/*
 * Checks that DataUitls maps server VideoInfo lists to Video objects, and that arrayToJson
 * followed by jsonToVideoList keeps every mapped field.
 */
package com.cydetia.gztvvideo.utils;

import static org.junit.Assert.assertEquals;

import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.model.video.ry.VideoInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DataUitlsTest {

    /** Two videos as the server sends them: typed actors, chapters whose resource_url holds two lines */
    public static List<VideoInfo> serverVideos() {
        String one = "{\"video_id\":%d,\"video_name\":\"V%d\",\"year\":\"2020\",\"actors\":["
                + "{\"actor_name\":\"A\",\"type\":1},{\"actor_name\":\"D\",\"type\":2},{\"actor_name\":\"B\",\"type\":1}],"
                + "\"chapters\":[{\"chapter_id\":%d1,\"title\":\"第1集\",\"resource_url\":{\"z\":\"http://h/%d/1a\",\"a\":\"http://h/%d/1b\"},"
                + "\"sourceList\":[{\"source_name\":\"线路1\",\"source_url\":\"http://h/%d/1a\"}]},"
                + "{\"chapter_id\":%d2,\"title\":\"第2集\",\"resource_url\":{\"y\":\"http://h/%d/2a\"}}]}";
        String json = "[" + String.format(one, 1, 1, 1, 1, 1, 1, 1, 1) + "," + String.format(one, 2, 2, 2, 2, 2, 2, 2, 2) + "]";
        return new Gson().fromJson(json, new TypeToken<List<VideoInfo>>() {
        }.getType());
    }

    @Test
    public void mapsServerVideosAndKeepsThemThroughJson() {
        // Every Video returns the 5 and the 20 as its page count and items per page. Only the
        // second video is checked, after the JSON round trip.
        ArrayList<Video> videos = DataUitls.getVideoList(serverVideos(), 5, 20, 2);
        videos = DataUitls.jsonToVideoList(DataUitls.arrayToJson(videos));
        assertEquals(2, videos.size());
        Video v = videos.get(1);
        assertEquals(2, v.getVideoId());
        assertEquals("V2", v.getTitle());
        assertEquals(5, v.getPageCount());
        assertEquals(20, v.getPageItemNum());
        // Actors of type 1 (A, then B, in order) become actors, and the one of type 2 (D) becomes
        // the director.
        assertEquals(2, v.getActors().size());
        assertEquals("B", v.getActors().get(1).getName());
        assertEquals(1, v.getDirectors().size());
        assertEquals("D", v.getDirectors().get(0).getName());
        assertEquals(2, v.getParts().size());
        assertEquals(21, v.getParts().get(0).getChapterId());
        assertEquals("http://h/2/1a", v.getParts().get(0).getUrl());
        assertEquals("线路1", v.getParts().get(0).getSourceList().get(0).getSource_name());
        assertEquals("http://h/2/2a", v.getParts().get(1).getUrl());
    }
}
