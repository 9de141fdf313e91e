package com.cydetia.gztvvideo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.contract.history.VideoHistory;
import com.cydetia.gztvvideo.utils.DataUitls;
import com.cydetia.gztvvideo.utils.DataUitlsTest;

import org.junit.Test;

import java.util.LinkedList;

public class InternalFileSaveUtilTest extends AppTest {

    @Test
    public void historyListSurvivesAFreshStore() {
        assertNull(InternalFileSaveUtil.getInstance(app()).get("video_history"));
        VideoHistory h = new VideoHistory();
        h.setVideoId(1);
        h.setChapterId(12);
        h.setLastPosition(95);
        h.setVideo(DataUitls.getVideoList(DataUitlsTest.serverVideos()).get(0));
        LinkedList<VideoHistory> list = new LinkedList<>();
        list.add(h);
        InternalFileSaveUtil.getInstance(app()).put("video_history", list);

        LinkedList<VideoHistory> back = (LinkedList<VideoHistory>) InternalFileSaveUtil.getInstance(app()).get("video_history");
        assertEquals(1, back.size());
        assertEquals(12, back.get(0).getChapterId());
        assertEquals(95, back.get(0).getLastPosition());
        assertEquals("http://h/1/2a", back.get(0).getVideo().getParts().get(1).getUrl());
        assertEquals("线路1", back.get(0).getVideo().getParts().get(0).getSourceList().get(0).getSource_name());
    }
}
