/*
 * Robolectric tests of the home screen on a 960×540 dp landscape screen, driven the way a remote
 * drives it: touch mode is off, keys go through press, and each check reads the live view tree.
 * start builds MainActivity and waits until the four channel titles and the first page's rows are
 * bound. titles, page, pager, texts, item and focus then query that tree, and started takes the
 * intent of the next launched activity. These helpers are public static because the other screen
 * tests import them. The tests cover the storage permission round trip, tab colours and paging,
 * opening videos, the top bar, BACK handling, and reloads or rebuilds while the channels are still
 * loading.
 */
package com.cydetia.gztvvideo.contract.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.VideoConfig;
import com.cydetia.gztvvideo.contract.PermissionActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.contract.history.VideoHistoryRcActivity;
import com.cydetia.gztvvideo.contract.home.adapter.ContentViewPagerAdapter;
import com.cydetia.gztvvideo.contract.personal.PersonalNewActivity;
import com.cydetia.gztvvideo.contract.search.SearchRcActivity;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.stub.StubServer;
import com.cydetia.gztvvideo.ui.dialog.WaitDialog;
import com.cydetia.gztvvideo.utils.DataUitls;
import com.cydetia.gztvvideo.utils.ShareUitls;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Width 960dp, height 540dp, landscape, mdpi: a TV-sized screen, so layouts pick their TV
 * resources and the rows fit the way the expected texts assume.
 */
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MainActivityTest extends AppTest {

    /**
     * Runs before every test, so focus can rest on views the way it does with a remote rather than
     * being dropped in touch mode.
     */
    @Before
    public void asOnATv() {
        tv();
    }

    /** A remote, no touch mode */
    public static void tv() {
        // Outside touch mode, focusable views keep focus and findFocus reports them; the focus and
        // colour assertions depend on this.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** The launcher activity once its tabs and the first page's label rows are in */
    public static ActivityController<MainActivity> start(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // asynchronous channel load has already been started.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // A count of exactly 4 also catches duplicated tabs; "潜伏" is one of the first channel's
        // video titles, so its presence means the page's label rows are bound, not only the tab
        // strip.
        waitUntil("tabs and rows", () -> titles(c.get()).size() == 4 && texts(page(c.get(), 0).getView()).contains("潜伏"));
        // waitUntil returns as soon as the condition holds; the extra idle gives queued work on
        // the main thread time to run before the caller starts pressing keys.
        idle(300);
        return c;
    }

    public static List<TextView> titles(MainActivity a) {
        // Every child of the title row is cast to TextView, so a child of any other type would
        // throw ClassCastException here.
        ViewGroup row = a.findViewById(R.id.home_title);
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) out.add((TextView) row.getChildAt(i));
        return out;
    }

    public static ContentFragment page(MainActivity a, int i) {
        // Takes the fragment from the pager's adapter for position i; the cast assumes every page
        // is a ContentFragment.
        return (ContentFragment) ((ContentViewPagerAdapter) pager(a).getAdapter()).getItem(i);
    }

    static ViewPager pager(MainActivity a) {
        return a.findViewById(R.id.home_view_pager);
    }

    /** Texts of the shown TextViews under v, in layout order */
    public static List<String> texts(View v) {
        // Walks the tree depth first, adding a parent's own text before its children's, so the
        // list follows layout order; the ordered subList check in the first test relies on this.
        List<String> out = new ArrayList<>();
        // isShown also needs every ancestor to be visible, so hidden or off-page views add
        // nothing.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The innermost focusable item (card, tag) under v that shows text */
    public static View item(View v, String text) {
        // Children are searched before the view itself, so the deepest focusable match wins. For
        // example, a card's TextView "红楼梦" is not focusable and returns null, and the focusable
        // card holding it is returned instead of any outer row.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = item(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        // A view is returned only if it is focusable and text is among the shown texts beneath it;
        // otherwise null is returned, and the callers then dereference that null.
        return v.isFocusable() && texts(v).contains(text) ? v : null;
    }

    public static View focus(Activity a) {
        // Returns whichever view in the window holds focus, or null if none does.
        return a.getWindow().getDecorView().findFocus();
    }

    /** A remote key press; arrows the activity leaves unhandled move the focus as the view root does */
    public static void press(Activity a, int keyCode) {
        // dispatchKeyEvent returns false when no handler took the key. The DPAD key codes run UP
        // 19, DOWN 20, LEFT 21, RIGHT 22, so the range check limits the fallback to arrow keys; a
        // real window's view root moves focus for such keys, and Activity.dispatchKeyEvent alone
        // does not.
        if (!a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Maps the key onto a focus direction by its offset from DPAD_UP; for example, RIGHT
            // is 22 − 19 = 3, which selects FOCUS_RIGHT.
            int dir = new int[]{View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT}[keyCode - KeyEvent.KEYCODE_DPAD_UP];
            View next = focus(a).focusSearch(dir);
            if (next != null) next.requestFocus(dir);
        }
        // The UP event is sent whether or not DOWN was handled, so handlers that act on key
        // release also fire.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Gives what the key triggered (page turns, scrolls, dialogs) time to run before the
        // caller asserts.
        idle(400);
    }

    public static String started(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each click
        // followed by started() reads that click's own launch.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String title(int videoId) {
        // Expected titles are read from the stub server's JSON for the id, so the test follows
        // whatever data the server is seeded with.
        return server().video(videoId).get("title").getAsString();
    }

    @Test
    public void startAsksForStorageThenShowsTheServersChannels() {
        // With storage revoked, the first launch must finish and hand over to PermissionActivity.
        revokeStorage();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent ask = shadowOf(first).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(p).getLastRequestedPermission();
        assertEquals(List.of(STORAGE), List.of(request.requestedPermissions));
        // The permission is granted on the shadow application first, so any permission check made
        // during the result callback already sees it as held.
        shadowOf(app()).grantPermissions(STORAGE);
        // The results array supplies a GRANTED entry next to the STORAGE permissions, imitating
        // the system's answer to the request.
        p.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(p.isFinishing());
        Intent back = shadowOf(p).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        MainActivity a = start(back).get();
        // reduce keeps the last WaitDialog shown; get() throws if none was shown, so the test also
        // requires that a wait dialog appeared.
        WaitDialog wait = (WaitDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WaitDialog).reduce((x, y) -> y).get();
        assertFalse(wait.isShowing());
        assertEquals(List.of("电视剧", "电影", "综艺", "动漫"), titles(a).stream().map(t -> t.getText().toString()).collect(Collectors.toList()));
        // After loading, focus starts on the first channel title.
        assertSame(titles(a).get(0), focus(a));
        List<String> page = texts(page(a, 0).getView());
        // banners 西游记 and 三国演义 (flag, title), the channel's categories, then the label row of its videos
        assertEquals(List.of("全4集", "西游记", "全3集", "三国演义", "古装", "历史", "喜剧", "谍战", "热播电视剧", "全4集", "西游记"), page.subList(0, 11));
        assertTrue(page.containsAll(List.of("红楼梦", "水浒传", "还珠格格", "武林外传", "潜伏")));
        assertTrue(texts(page(a, 1).getView()).containsAll(List.of("流浪地球", "大话西游", "科幻", "最新电影", "霸王别姬")));

        // The home screen stores the server's search recommendations as JSON in shared preferences
        // under "searchRecommend"; the parsed titles must follow the server's order of ids 101,
        // 201, 203, 106, 301, 402.
        List<String> hot = DataUitls.jsonToVideoList(ShareUitls.getRecommend(a, "searchRecommend", "")).stream().map(Video::getTitle).collect(Collectors.toList());
        assertEquals(List.of(title(101), title(201), title(203), title(106), title(301), title(402)), hot);
        // These application-wide statics are filled during startup and are checked against the
        // values the stub serves.
        assertEquals("gztv-kf", FFTVApplication.wxkf_text);
        assertEquals(StubServer.BASE, VideoConfig.REFERER_VALUE);
        assertEquals(300_000, FFTVApplication.cacheTime);
    }

    @Test
    public void dpadOnTheTitlesTurnsThePagesAndTurningMarksTheTitle() {
        MainActivity a = start(null).get();
        // A title has three colours: white while focused, colorTextNormalFirst when it is the
        // current page but focus is inside the page, and colorTextNormal otherwise.
        int white = a.getResources().getColor(R.color.colorWhite);
        // RIGHT on a focused title moves focus to the next title, and that alone turns the pager.
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        TextView film = titles(a).get(1);
        assertSame(film, focus(a));
        assertEquals(1, pager(a).getCurrentItem());
        assertEquals(white, film.getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.colorTextNormal), titles(a).get(0).getCurrentTextColor());

        press(a, KeyEvent.KEYCODE_DPAD_DOWN); // into the film page's banners
        assertEquals(a.getResources().getColor(R.color.colorTextNormalFirst), film.getCurrentTextColor());
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT); // past the last banner: the next channel
        // Moving right from the film page's last banner goes on to channel 2 instead of stopping.
        assertEquals(2, pager(a).getCurrentItem());
        TextView show = titles(a).get(2);
        assertEquals(a.getResources().getColor(R.color.colorTextNormalFirst), show.getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.colorTextNormal), film.getCurrentTextColor());
        // Focus lands inside the new page, on an item showing "快乐大本营".
        assertTrue(texts(focus(a)).contains("快乐大本营"));
    }

    @Test
    public void cardsAndBannersOpenTheirVideo() {
        MainActivity a = start(null).get();
        // Clicking a card launches the detail screen. The video travels as a sticky EventBus event
        // rather than as intent extras, which is why the checks read it from EventBus.
        item(page(a, 0).getView(), "红楼梦").performClick();
        assertEquals(VideoDetailActivity.class.getName(), started(a));
        Video v = EventBus.getDefault().getStickyEvent(VideoDetailEvent.class).getVideo();
        assertEquals(102, v.getVideoId());
        assertEquals("红楼梦", v.getTitle());

        // DOWN from the focused first title enters the page at its first banner.
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(texts(focus(a)).contains("西游记"));
        focus(a).performClick();
        assertEquals(VideoDetailActivity.class.getName(), started(a));
        v = EventBus.getDefault().getStickyEvent(VideoDetailEvent.class).getVideo();
        assertEquals(101, v.getVideoId());
        assertEquals("西游记", v.getTitle());
        // The banner's video carries full details, with URLs built from the stub's base address.
        assertEquals(StubServer.BASE + "poster/101.png", v.getImageUrl());
        assertEquals(4, v.getParts().size());
        assertEquals(StubServer.BASE + "stream/10101-1.m3u8", v.getParts().get(0).getUrl());
        assertEquals("六小龄童", v.getActors().get(0).getName());
        assertEquals("杨洁", v.getDirectors().get(0).getName());
    }

    @Test
    public void topBarOpensSearchHistoryAndMineAndShowsVipDays() {
        // VIP days and the login are set before start, so the top bar reads them when the screen
        // is created.
        server().grantVip("13800000001", 365);
        login("13800000001");
        MainActivity a = start(null).get();
        assertEquals("VIP剩余365天", ((TextView) a.findViewById(R.id.top_bar_tv_vip_day)).getText().toString());
        a.findViewById(R.id.top_bar_menu_root_search).performClick();
        assertEquals(SearchRcActivity.class.getName(), started(a));
        a.findViewById(R.id.top_bar_menu_root_history).performClick();
        assertEquals(VideoHistoryRcActivity.class.getName(), started(a));
        a.findViewById(R.id.top_bar_menu_root_mine).performClick();
        assertEquals(PersonalNewActivity.class.getName(), started(a));
    }

    @Test
    public void backScrollsUpThenGoesToTheFirstTabThenAsksToLeave() {
        MainActivity a = start(null).get();
        // Three DOWNs move the selection below the banner row, so getSelectedPosition becomes
        // greater than 0.
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page(a, 0).getSelectedPosition() > 0);
        // The first BACK scrolls the page back to position 0 and returns focus to the first title,
        // without leaving.
        press(a, KeyEvent.KEYCODE_BACK);
        assertEquals(0, page(a, 0).getSelectedPosition());
        assertSame(titles(a).get(0), focus(a));

        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, pager(a).getCurrentItem());
        // On any other tab, BACK jumps to tab 0 and focuses its title.
        press(a, KeyEvent.KEYCODE_BACK);
        assertSame(titles(a).get(0), focus(a));
        assertEquals(0, pager(a).getCurrentItem());
        assertFalse(a.isFinishing());

        // BACK on the first tab with nothing to scroll shows the exit confirmation; its positive
        // button finishes the activity.
        press(a, KeyEvent.KEYCODE_BACK);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认退出？", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backBeforeTheChannelsArriveAsksToLeave() {
        synchronized (server()) { // the index request waits for the server
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The existing comment names the dialog's title; closing it is what makes the next
            // BACK reach the activity.
            ShadowDialog.getLatestDialog().onBackPressed(); // the first BACK closes "加载中"
            idle(100);
            // Even with no tabs loaded yet, BACK must reach the exit dialog rather than fail on
            // the empty pager.
            press(a, KeyEvent.KEYCODE_BACK);
            assertEquals("是否确认退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    @Test
    public void aReloadBeforeTheChannelsArriveWaitsForThem() throws Exception {
        ActivityController<MainActivity> c;
        synchronized (server()) { // the index request waits for the server
            c = Robolectric.buildActivity(MainActivity.class).setup();
            FFTVApplication.isReloading = true; // as AccountActivity sets it before coming back
            // Pause and resume with isReloading set make the screen reload while the first index
            // request is still blocked.
            c.pause().resume();
            // Thread.sleep, not idle, waits for another thread while the server monitor is still
            // held, so the reload meets a load that has not finished.
            Thread.sleep(200); // the reload thread has looked at the flag
            idle(100);
        }
        // The monitor is released on leaving the block; exactly 4 titles means the two loads did
        // not add tabs twice.
        waitUntil("tabs and rows", () -> titles(c.get()).size() == 4 && texts(pager(c.get())).contains("潜伏"));
    }

    @Test
    public void aRebuiltHomeShowsTheChannelsAgain() {
        Bundle state = new Bundle();
        // The saved bundle holds the fragment state of the fully loaded home before that activity
        // is destroyed.
        start(null).saveInstanceState(state).pause().stop().destroy();
        // Creating from that bundle rebuilds the activity from saved state, and the tabs and rows
        // must appear again, with exactly 4 titles.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup(state).get(); // as after the process was killed
        waitUntil("tabs and rows", () -> titles(a).size() == 4 && texts(pager(a)).contains("潜伏"));
    }

    @Test
    public void reloadAfterLoginRebuildsTheTabsAndBackStillReachesTheFirst() {
        ActivityController<MainActivity> c = start(null);
        MainActivity a = c.get();
        TextView old = titles(a).get(0);
        FFTVApplication.isReloading = true; // as AccountActivity sets it before coming back
        c.pause().resume();
        // A first title that is no longer the old instance proves the tab views were rebuilt;
        // isReloading going false shows the reload ran to its end.
        waitUntil("tabs rebuilt", () -> titles(a).size() == 4 && titles(a).get(0) != old && !FFTVApplication.isReloading);
        idle(300);
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, pager(a).getCurrentItem());
        // BACK must find the rebuilt first title rather than the old one.
        press(a, KeyEvent.KEYCODE_BACK);
        assertSame(titles(a).get(0), focus(a));
        assertEquals(0, pager(a).getCurrentItem());
    }
}
