package com.cydetia.gztvvideo.network;

import static org.junit.Assert.*;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.bean.*;
import com.cydetia.gztvvideo.model.video.ry.*;
import com.cydetia.gztvvideo.utils.UserUtils;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScratchServerCheck extends AppTest {
    static class Cb<T> implements Callback<T> {
        T body; Throwable err; boolean done;
        public void onResponse(Call<T> c, Response<T> r) { body = r.body(); done = true; assertTrue(android.os.Looper.myLooper() == android.os.Looper.getMainLooper()); }
        public void onFailure(Call<T> c, Throwable t) { err = t; done = true; t.printStackTrace(); }
    }
    <T> T await(Cb<T> cb) { waitUntil("response", () -> cb.done); assertNull(cb.err); return cb.body; }
    RequestManager rm() { return RequestManager.getInstance(); }

    @Test
    public void everyCall() {
        Cb<SearchRecommendBean> hot = new Cb<>(); rm().getHotWordRequest(hot);
        VideoInfo h = await(hot).getData().getTab().get(0).getList().get(0);
        System.out.println("hot " + h.getVideo_name() + " " + h.getActors().size() + " " + h.getChapters().get(0).getSourceList().size() + " " + h.getChapters().get(0).getResource_url());
        Cb<CheckSettingBean> set = new Cb<>(); rm().getCheckSettingRequest(set);
        server().setUpdateStatus(2);
        AppUpdate a = await(set).getData();
        System.out.println("setting " + a.kf_url + " " + a.getKf_text() + " " + a.getReferer() + " " + a.getCache_time() + " " + a.getVersion_update().getUrl());
        Cb<CheckSettingBean> ab = new Cb<>(); rm().getAboutUrl(ab);
        assertEquals(2, await(ab).getData().getVersion_update().getStatus());
        Cb<VideoChannelBean> idx = new Cb<>(); rm().getIndexData(idx);
        VideoChannel ch = await(idx).getData().get(0);
        System.out.println("index " + ch.getChannel_id() + ch.getChannel_name() + " banner " + ch.getBanner().get(0).getImage() + " " + ch.getBanner().get(0).getVideo().getVideo_name() + " tags " + ch.getTags().get(0).getName() + " label " + ch.getLabel().get(1).getTitle() + ch.getLabel().get(1).getSearch().get(1).getField() + "=" + ch.getLabel().get(1).getSearch().get(1).getValue());
        Cb<ChapterListBean> chs = new Cb<>(); rm().getChapterRequest(chs, 101);
        assertEquals(4, await(chs).getData().size());
        Cb<PageListBean> list = new Cb<>(); rm().getVideoListRequest(list, 1, "channel=电视剧&category=古装");
        System.out.println("list " + await(list).getData().getList().size() + " " + list.body.getData().getList().get(0).getVideo_name());
        Cb<PageListBean> s = new Cb<>(); rm().getVideoSearchRequest(s, 1, "XYJ");
        assertEquals("西游记", await(s).getData().getList().get(0).getVideo_name());
        Cb<FavoriteBean> fav0 = new Cb<>(); rm().getChangeFavoriteRequest(fav0, 101);
        assertEquals(401, await(fav0).getCode());
        Cb<PageListBean> wl0 = new Cb<>(); rm().getWatchlogRequest(wl0, 1);
        assertEquals(0, await(wl0).getData().getList().size());
        login("13800000001");
        assertTrue(FFTVApplication.login); assertTrue(FFTVApplication.vipDate > System.currentTimeMillis());
        Cb<FavoriteBean> fav = new Cb<>(); rm().getChangeFavoriteRequest(fav, 101);
        assertEquals(1, await(fav).getData().getStatus());
        Cb<FavoriteBean> fs = new Cb<>(); rm().getFavoriteByVideoIdRequest(fs, 101);
        assertEquals(1, await(fs).getData().getStatus());
        Cb<PageListBean> fl = new Cb<>(); rm().getFavoriteRequest(fl, 1);
        assertEquals(4, await(fl).getData().getList().get(0).getChapters().size());
        Cb<WatchlogBean> add = new Cb<>(); rm().getAddWatchlogRequest(add, 102, 10202, 30, 120);
        assertTrue(await(add).getData());
        Cb<PageListBean> wl = new Cb<>(); rm().getWatchlogRequest(wl, 1);
        VideoInfo w = await(wl).getData().getList().get(0);
        assertEquals(10202, w.getChapters().get(0).getChapter_id()); assertEquals(3, w.getOriginChapters().size()); assertEquals(30, w.getTime());
        Cb<WatchlogBean> rm = new Cb<>(); rm().getRemoveWatchlogRequest(rm, 102, 10202);
        assertTrue(await(rm).getData());
        assertEquals(0, server().account("13800000001").watchlog.size());
        assertEquals(java.util.List.of(101), server().account("13800000001").favorites);
        FFTVApplication.token = "bogus";
        Cb<VideoChannelBean> bad = new Cb<>(); rm().getIndexData(bad);
        assertEquals(FFTVApplication.EC_LOGIN_CHECK_ERROR, await(bad).getCode());
        FFTVApplication.token = "";
        Cb<UserBean> u = new Cb<>(); rm().getUdidLoginRequest(u);
        System.out.println("udid " + await(u).getData().getNickname() + " " + UserUtils.getUUID(app()));
        login("13800000002");
        assertFalse(FFTVApplication.login); assertFalse(FFTVApplication.token.isEmpty());
        Cb<UserBean> wrong = new Cb<>(); rm().getPassLoginRequest(wrong, "13800000001", "x");
        assertEquals("1", await(wrong).getData().getError());
        Cb<FeedbackBean> fb = new Cb<>(); rm().getFeedBackRequest(fb, "AA:BB", "");
        System.out.println("feedback " + await(fb).getData().getId() + " " + fb.body.getData().getIp() + " " + server().feedbacks());
        Cb<TvLiveNewBean> live = new Cb<>(); rm().getTVLiveRequest(live);
        TvLiveNewBean.DataBean.SubBean sub = await(live).getData().get(0).getSub().get(0);
        System.out.println("live " + sub.getTitle() + " " + sub.getResource().get(1).getTitle() + " " + sub.getResource().get(1).getResource_url() + " " + sub.getProgramlist().get(1).getDate() + " " + sub.getProgramlist().get(1).getProgram().get(3).getName());
        System.out.println("streams " + server().streamUrls().size() + " " + server().streamUrls().get(0));
    }
}
