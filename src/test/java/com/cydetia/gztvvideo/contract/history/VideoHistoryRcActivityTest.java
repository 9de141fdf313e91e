/*
 * Robolectric tests for the history and favourites screen at 960×540 landscape, driven as a TV
 * remote would drive it. Focus changes switch tabs, D-pad DOWN on the last row loads the next
 * page, and MENU on a card deletes it. A tag extra chooses the starting tab. The server holds each
 * account's watch log and favourites; tests fill these before opening and inspect them after
 * deletes. Some tests hold the server's monitor to keep replies waiting, so they can see the wait
 * dialog and check that cards still open while reloads are pending.
 */
package com.cydetia.gztvvideo.contract.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.contract.personal.PersonalNewActivity;
import com.cydetia.gztvvideo.contract.search.SearchRcActivity;
import com.cydetia.gztvvideo.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.ForType;

/**
 * The custom Resources shadow applies to every test in this class.
 */
@Config(qualifiers = "w960dp-h540dp-land", shadows = VideoHistoryRcActivityTest.TvResources.class)
public class VideoHistoryRcActivityTest extends AppTest {
    static final String PHONE = "13800000001";

    /** A TV starts out of touch mode, so onCreate's requestFocus() takes (Robolectric's framework says touch mode) */
    @Implements(Resources.class)
    public static class TvResources extends ShadowResources {
        @RealObject
        Resources real;

        @Implementation
        protected boolean getBoolean(int id) {
            // Answers false for config_defaultInTouchMode and forwards every other id to the real
            // method through a direct reflector call, which bypasses this shadow and so cannot
            // recurse into it.
            return id != real.getIdentifier("config_defaultInTouchMode", "bool", "android") && reflector(Direct.class, real).getBoolean(id);
        }

        @ForType(Resources.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            boolean getBoolean(int id);
        }
    }

    private static ActivityController<VideoHistoryRcActivity> open(String tag) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV remote, no touch screen
        // A null tag opens the history tab; "favorite" opens favourites.
        return Robolectric.buildActivity(VideoHistoryRcActivity.class,
                new Intent(app(), VideoHistoryRcActivity.class).putExtra("tag", tag)).setup();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id) != null && a.findViewById(id).isShown();
    }

    private static int count(RecyclerView grid) {
        // Counts adapter items, not child views, and gives 0 before an adapter is set, so polling
        // works before the list loads.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    private static View card(RecyclerView grid, int pos) {
        // Scrolls first because a card far down has no view holder until it is laid out; the 50 ms
        // idle lets that layout run.
        grid.scrollToPosition(pos);
        idle(50);
        return grid.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String title(RecyclerView grid, int pos) {
        return ((TextView) card(grid, pos).findViewById(R.id.video_list_item_tv_title)).getText().toString();
    }

    /** Focuses card pos and presses the key on the remote */
    private static void press(Activity a, RecyclerView grid, int pos, int key) {
        card(grid, pos).requestFocus();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        idle(50);
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** 12 cards in 5 columns; DOWN on the last row adds the other 6 */
    private static void nextPage(Activity a, RecyclerView grid) {
        waitUntil("page 1", () -> count(grid) == 12);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        press(a, grid, 11, KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil("page 2", () -> count(grid) == 18);
        // Gives the new page time to lay out and move focus before the caller inspects it.
        idle(400);
    }

    private static void lastPage(Activity a, RecyclerView grid, String toast) {
        // DOWN on card 17, the last of 18, asks for a page beyond the end, so the screen only
        // shows a toast.
        press(a, grid, 17, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsSwitchOnFocusAndHeaderOpensSearchAndMine() {
        server().grantVip(PHONE, 365);
        login(PHONE);
        VideoHistoryRcActivity a = open(null).get();
        FragmentManager fm = a.getSupportFragmentManager();
        waitUntil("empty history", () -> shown(a, R.id.history_none));
        // The favourites fragment is created only when its tab first gets focus.
        assertNull(fm.findFragmentByTag("favorite_fragment"));
        // Focus alone switches tabs, with no click, as a remote moving across them would.
        a.findViewById(R.id.option_favorite).requestFocus();
        waitUntil("empty favourites", () -> shown(a, R.id.favorite_none));
        // Switching hides the other fragment rather than removing it.
        assertTrue(fm.findFragmentByTag("history_fragment").isHidden());
        a.findViewById(R.id.option_history).requestFocus();
        idle(50);
        assertTrue(fm.findFragmentByTag("favorite_fragment").isHidden());
        assertTrue(a.findViewById(R.id.history_none).isShown());

        a.findViewById(R.id.history_header_search).performClick();
        assertEquals(SearchRcActivity.class.getName(), started(a));
        a.findViewById(R.id.history_header_mine).performClick();
        assertEquals(PersonalNewActivity.class.getName(), started(a));

        // Opening with the favorite tag starts on favourites and never creates the history
        // fragment.
        FragmentManager fav = open("favorite").get().getSupportFragmentManager();
        assertFalse(fav.findFragmentByTag("favorite_fragment").isHidden());
        assertNull(fav.findFragmentByTag("history_fragment"));
    }

    @Test
    public void historyGridPagesResumesAndDeletes() {
        server().grantVip(PHONE, 365);
        login(PHONE);
        StubServer.Account acc = server().account(PHONE);
        // Every video gets one watch at chapter id × 100 + 1, 30 s into 120. addFirst puts the
        // last id iterated at the head, which is 403, the video of the first card.
        for (int id : server().videoIds()) acc.watchlog.addFirst(new StubServer.Watch(id, id * 100 + 1, 30, 120));
        VideoHistoryRcActivity a;
        synchronized (server()) { // the history waits for the server: the dialog is up meanwhile
            a = open(null).get();
            Dialog wait = ShadowDialog.getLatestDialog();
            // While the monitor is held the reply cannot arrive, so the dialog must still be
            // showing.
            assertTrue(wait.isShowing());
            assertEquals("数据加载中", ((TextView) wait.findViewById(R.id.wait_dialog_message)).getText().toString());
        }
        RecyclerView grid = a.findViewById(R.id.history_body_recycler_view);
        nextPage(a, grid);
        int last = ((GridLayoutManager) grid.getLayoutManager()).findLastVisibleItemPosition();
        assertEquals("focus one row above the last card shown", last - 5, grid.getChildAdapterPosition(grid.getFocusedChild()));
        lastPage(a, grid, "观看历史结果已经是最后一页");

        assertEquals("黑猫警长", title(grid, 0));
        card(grid, 0).performClick();
        // A click on a history card opens the details with the watch record, not only the video.
        assertEquals(VideoDetailActivity.class.getName(), started(a));
        VideoHistory resumed = EventBus.getDefault().getStickyEvent(VideoDetailEvent.class).getVideoHistory();
        // 403 × 100 + 1 = 40301, resumed at the saved 30 s.
        assertEquals(40301, resumed.getChapterId());
        assertEquals(30, resumed.getLastPosition());

        // MENU on the focused card deletes it on the server and from the list: 18 becomes 17 and
        // the next entry moves to the top.
        press(a, grid, 0, KeyEvent.KEYCODE_MENU);
        waitUntil("deleted", () -> count(grid) == 17);
        assertFalse(acc.watchlog.stream().anyMatch(w -> w.videoId == 403));
        assertEquals("葫芦兄弟", title(grid, 0));
    }

    @Test
    public void favouritesGridPagesOpensAndUnfavourites() {
        server().grantVip(PHONE, 365);
        login(PHONE);
        StubServer.Account acc = server().account(PHONE);
        // addFirst again leaves video 403 at the head.
        for (int id : server().videoIds()) acc.favorites.addFirst(id);
        VideoHistoryRcActivity a = open("favorite").get();
        RecyclerView grid = a.findViewById(R.id.favorite_body_recycler_view);
        nextPage(a, grid);
        lastPage(a, grid, "我的收藏结果已经是最后一页");

        card(grid, 0).performClick();
        assertEquals(VideoDetailActivity.class.getName(), started(a));
        // A favourite carries only the video, so the event's video is checked rather than a watch
        // record.
        assertEquals(403, EventBus.getDefault().getStickyEvent(VideoDetailEvent.class).getVideo().getVideoId());

        press(a, grid, 0, KeyEvent.KEYCODE_MENU);
        waitUntil("unfavourited", () -> count(grid) == 17);
        assertFalse(acc.favorites.contains(403));
        assertEquals("葫芦兄弟", title(grid, 0));
    }

    @Test
    public void historyReloadsOnReturnAfterItsLastPage() {
        server().grantVip(PHONE, 365);
        login(PHONE);
        StubServer.Account acc = server().account(PHONE);
        // One watch, fewer than a page, so the first load is already the last page.
        acc.watchlog.add(new StubServer.Watch(101, 10101, 10, 120));
        ActivityController<VideoHistoryRcActivity> c = open(null);
        RecyclerView grid = c.get().findViewById(R.id.history_body_recycler_view);
        waitUntil("one card", () -> count(grid) == 1);
        // The screen goes away; a watch added meanwhile must appear after the return.
        c.pause().stop();
        acc.watchlog.addFirst(new StubServer.Watch(201, 20101, 5, 120));
        c.restart().start().resume();
        // Coming back reloads the list, and the newly added watch comes first.
        waitUntil("just watched", () -> count(grid) == 2);
        assertEquals("大话西游", title(grid, 0));
    }

    @Test
    public void cardsStayUsableWhileTheListsReload() {
        server().grantVip(PHONE, 365);
        login(PHONE);
        StubServer.Account acc = server().account(PHONE);
        acc.watchlog.add(new StubServer.Watch(101, 10101, 10, 120));
        acc.favorites.add(201);
        ActivityController<VideoHistoryRcActivity> c = open(null);
        VideoHistoryRcActivity a = c.get();
        RecyclerView history = a.findViewById(R.id.history_body_recycler_view);
        waitUntil("one card", () -> count(history) == 1);
        // Card views kept from before the reload, to be clicked once it has started.
        View watched = card(history, 0);
        a.findViewById(R.id.option_favorite).requestFocus();
        idle(50);
        RecyclerView favourites = a.findViewById(R.id.favorite_body_recycler_view);
        waitUntil("one favourite", () -> count(favourites) == 1);
        View favourite = card(favourites, 0);
        synchronized (server()) { // the reloads on return wait for the server
            // The full cycle starts reloads that stay waiting on the server while these clicks
            // run, so the old cards must still open the right items.
            c.pause().stop().restart().start().resume();
            favourite.performClick();
            assertEquals(201, EventBus.getDefault().getStickyEvent(VideoDetailEvent.class).getVideo().getVideoId());
            watched.performClick();
            // The chapter given to the watch record, 10101.
            assertEquals(10101, EventBus.getDefault().getStickyEvent(VideoDetailEvent.class).getVideoHistory().getChapterId());
        }
    }
}
