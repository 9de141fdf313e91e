/*
 * Robolectric tests for the video detail screen at 960×540 landscape. open posts a sticky
 * VideoDetailEvent first and only then builds the activity. Helpers fetch videos from the server
 * through the search request and build watch records whose chapter ids are video id × 100 +
 * episode + 1. The tests check rendered text, the episode grid, the favourite toggle on the server
 * and in local storage, the login gate before playback, and the sticky EXOPlayerEvent given to the
 * player.
 */
package com.cydetia.gztvvideo.contract.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.PageListBean;
import com.cydetia.gztvvideo.common.InternalFileSaveUtil;
import com.cydetia.gztvvideo.contract.collect.VideoCollect;
import com.cydetia.gztvvideo.contract.history.VideoHistory;
import com.cydetia.gztvvideo.contract.personal.AccountActivity;
import com.cydetia.gztvvideo.contract.player.EXOPlayerEvent;
import com.cydetia.gztvvideo.contract.player.NewEXOPlayerPhoneActivity;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.stub.StubServer;
import com.cydetia.gztvvideo.utils.DataUitls;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Config(qualifiers = "w960dp-h540dp-land")
public class VideoDetailActivityTest extends AppTest {
    /**
     * The account used by the tests that sign in; they call grantVip before login so that the
     * session counts as logged in.
     */
    public static final String PHONE = "13800000001";

    /** Video id as a search result brings it, parts included */
    public static Video video(int id) {
        // Filled by the callback; waitUntil polls until it is non-empty.
        List<Video> found = new ArrayList<>();
        // Searches page 1 with the initials from the server's record of the video, then picks the
        // result whose id matches. get() throws if the search returned other videos but not this
        // one.
        RequestManager.getInstance().getVideoSearchRequest(new Callback<PageListBean>() {
            @Override
            public void onResponse(Call<PageListBean> call, Response<PageListBean> response) {
                found.addAll(DataUitls.getVideoList(response.body().getData().getList()));
            }

            @Override
            public void onFailure(Call<PageListBean> call, Throwable t) {
            }
        }, 1, server().video(id).get("initials").getAsString());
        waitUntil("video " + id, () -> !found.isEmpty());
        return found.stream().filter(v -> v.getVideoId() == id).findFirst().get();
    }

    /**
     * Stream address for a chapter and line; url(10102, 1) ends in stream/10102-1.m3u8.
     */
    public static String url(int chapterId, int line) {
        return StubServer.BASE + "stream/" + chapterId + "-" + line + ".m3u8";
    }

    /** A watch record of episode (index) of v at position (s) */
    public static VideoHistory history(Video v, int episode, int position) {
        VideoHistory h = new VideoHistory();
        h.setVideo(v);
        h.setVideoId(v.getVideoId());
        h.setTitle(v.getTitle());
        // Video 101 with episode index 2 gives 101 × 100 + 3 = 10103, which is the third card in
        // the grid.
        h.setChapterId(v.getVideoId() * 100 + episode + 1);
        // The subtitle counts from 1, so index 2 reads 第3集.
        h.setSubTitle("第" + (episode + 1) + "集");
        h.setUrl(url(h.getChapterId(), 1));
        h.setLastPosition(position);
        // 120 s, the same two minutes that AppTest registers for every stream.
        h.setDuration(120);
        return h;
    }

    public static VideoDetailActivity open(VideoDetailEvent event) {
        // Sticky so that the activity built next can read it; the 100 ms idle lets posted work
        // run.
        EventBus.getDefault().postSticky(event);
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class).setup().get();
        idle(100);
        return a;
    }

    public static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.video_detail_recycler_view);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String startedActivity(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsDetailsAndFetchedEpisodes() {
        Video v = video(101);
        // Parts are cleared so that the episodes must come from the screen's own request rather
        // than from the event.
        v.setParts(null);
        VideoDetailActivity a = open(new VideoDetailEvent(v));
        assertEquals("西游记", text(a, R.id.detail_tv_title));
        assertEquals("大陆 · 1986 · 古装", text(a, R.id.detail_tv_video_tag));
        assertEquals("导演：杨洁", text(a, R.id.detail_tv_director));
        assertEquals("主演：六小龄童 迟重瑞 马德华", text(a, R.id.detail_tv_actor));
        assertEquals("简介：唐僧师徒四人西天取经，一路降妖除魔。", text(a, R.id.detail_tv_content));
        // Four cards appear once the request answers, and the wait dialog must be closed by then.
        waitUntil("episodes", () -> grid(a).getChildCount() == 4);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Eight columns at this screen size.
        assertEquals(8, ((GridLayoutManager) grid(a).getLayoutManager()).getSpanCount());
        assertEquals("第4集", ((TextView) grid(a).getChildAt(3).findViewById(R.id.video_item)).getText().toString());
        Video nameless = video(101);
        nameless.setDirectors(new ArrayList<>());
        nameless.setActors(new ArrayList<>());
        EventBus.getDefault().unregister(a); // as its onStop does when the next page opens
        // A second screen, given empty credit lists, shows the labels with nothing after them.
        VideoDetailActivity b = open(new VideoDetailEvent(nameless));
        assertEquals("导演：", text(b, R.id.detail_tv_director));
        assertEquals("主演：", text(b, R.id.detail_tv_actor));
    }

    @Test
    public void collectTogglesTheFavouriteOnTheServer() {
        // VIP comes first, since login marks the session logged in only when there is an end time.
        server().grantVip(PHONE, 365);
        login(PHONE);
        LinkedList<Integer> favourites = server().account(PHONE).favorites;
        // Added straight to the server's list, so the screen must read the favourite state from
        // the server.
        favourites.add(101);
        VideoDetailActivity a = open(new VideoDetailEvent(video(101)));
        waitUntil("favourite shown", () -> text(a, R.id.detail_tv_collect).equals("取消收藏"));
        a.findViewById(R.id.detail_menu_root_collect).performClick();
        waitUntil("removed", () -> text(a, R.id.detail_tv_collect).equals("收藏"));
        // The click removed 101 on the server, not only on the label.
        assertTrue(favourites.isEmpty());
        idle(100);
        a.findViewById(R.id.detail_menu_root_collect).performClick();
        waitUntil("added", () -> text(a, R.id.detail_tv_collect).equals("取消收藏"));
        assertEquals(List.of(101), favourites);
        ImageView icon = a.findViewById(R.id.detail_iv_collect);
        assertEquals(R.drawable.ic_not_collected_focus, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Adding a favourite also keeps a local copy under video_collect; its one entry carries
        // the full video.
        LinkedList<VideoCollect> local = (LinkedList<VideoCollect>) InternalFileSaveUtil.getInstance(a).get("video_collect");
        assertEquals(1, local.size());
        assertEquals("西游记", local.get(0).getVideo().getTitle());
    }

    @Test
    public void playingAnEpisodeNeedsASessionThenOpensThePlayer() {
        // Without a login the click shows a toast and routes to the account screen instead of the
        // player.
        VideoDetailActivity a = open(new VideoDetailEvent(video(101)));
        grid(a).getChildAt(1).performClick();
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountActivity.class.getName(), startedActivity(a));

        server().grantVip(PHONE, 365);
        login(PHONE);
        // After signing in, the same card opens the player.
        grid(a).getChildAt(1).performClick();
        assertEquals(NewEXOPlayerPhoneActivity.class.getName(), startedActivity(a));
        EXOPlayerEvent e = EventBus.getDefault().getStickyEvent(EXOPlayerEvent.class);
        assertEquals(url(10102, 1), e.getUrl());
        assertEquals(10102, e.getChapterid());
        assertEquals("第2集", e.getSubtitle());
        assertEquals(1, e.getCurrentPart());
        // A fresh start gives -1, whereas a history record gives its saved position.
        assertEquals(-1, e.getLastPosition());
        SharedPreferences model = a.getSharedPreferences("model", 0);
        // The last-played stream and its name, title plus subtitle, are also saved in the model
        // preferences.
        assertEquals("127.0.0.1:18080/stream/10102-1.m3u8", model.getString("last_play_url", null));
        assertEquals("西游记第2集", model.getString("last_play_name", null));
    }

    @Test
    public void historyOpensThePlayerAtItsEpisodeAndPosition() {
        // A history event plays at once with no click and no session: episode index 2 resumes at
        // 30 s and its card takes focus.
        VideoDetailActivity a = open(new VideoDetailEvent(history(video(101), 2, 30)));
        assertEquals(NewEXOPlayerPhoneActivity.class.getName(), startedActivity(a));
        EXOPlayerEvent e = EventBus.getDefault().getStickyEvent(EXOPlayerEvent.class);
        assertEquals(url(10103, 1), e.getUrl());
        assertEquals(2, e.getCurrentPart());
        assertEquals(30, e.getLastPosition());
        assertTrue(grid(a).getChildAt(2).hasFocus());
    }
}
