/*
 * Robolectric tests of the live TV screen, run against the stub server's line-up of categories,
 * channels, sources and programme days. Each MediaPlayer the screen creates is captured through
 * the shadow's create listener, so plays checks the current stream URL and comparing media
 * references detects a new player. open waits until a channel title is shown. press and focus
 * drive keys and list items, and elapse rewrites the screen's per-second counters so timed
 * behaviour happens at once. The tests cover the saved channel, zapping and wrap-around, menus,
 * source failover, the idle pause, catch-up, BACK order and restores. After every test the
 * activity is destroyed.
 */
package com.cydetia.gztvvideo.contract.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.VideoConfig;
import com.cydetia.gztvvideo.contract.home.MainActivityTest;
import com.cydetia.gztvvideo.bean.TvLiveNewBean;
import com.cydetia.gztvvideo.model.Model;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.stub.StubServer;
import com.cydetia.gztvvideo.utils.ShareUitls;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

@Config(qualifiers = "w960dp-h540dp-land")
public class EXOTVLiveActivityTest extends AppTest {
    /**
     * Kept as a field so the After method can tear down whichever activity the test built,
     * including ones built without open.
     */
    private ActivityController<EXOTVLiveActivity> controller;
    private EXOTVLiveActivity a;
    /**
     * Replaced by the create listener each time a MediaPlayer is made, so it always refers to the
     * newest player.
     */
    private ShadowMediaPlayer media;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> media = shadow);
    }

    @After
    public void leave() {
        // Null when a test built no activity.
        if (controller != null) controller.pause().stop().destroy(); // stops its timers
    }

    private void open() {
        controller = Robolectric.buildActivity(EXOTVLiveActivity.class).setup();
        a = controller.get();
        // An empty channel title means the line-up has not been applied yet.
        waitUntil("line-up", () -> a.tv_title.length() > 0);
    }

    private boolean playing() {
        return a.surface_play.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING;
    }

    private boolean plays(String subId, int line) {
        // Stream URLs follow "stream/live-<sub id>-<line>.m3u8", with line counted from 1;
        // toDataSource makes the result comparable with the player's data source.
        return toDataSource(StubServer.BASE + "stream/live-" + subId + "-" + line + ".m3u8").equals(media.getDataSource());
    }

    /** A few frames: each idle runs at most one layout pass (Choreographer paused) */
    private static void frames() {
        for (int i = 0; i < 4; i++) idle(50);
    }

    private void press(int code) {
        // Unlike MainActivityTest.press, focus is not moved for unhandled arrows; the screen has
        // to handle every key itself.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frames();
    }

    /** Moves the focus to item i of list (as the D-pad does), optionally pressing OK on it */
    private void focus(RecyclerView list, int i, boolean ok) {
        // getChildAt(i) is the i-th attached child, which matches adapter position i only while
        // the list is scrolled to its top.
        list.getChildAt(i).requestFocus();
        frames();
        if (ok) press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private static String text(RecyclerView list, int i) {
        // Assumes each list item is itself a TextView.
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    /** Item i is the one marked current: coloured unlike the others */
    private void assertMarked(RecyclerView list, int i) {
        // Checks every attached child: only item i has the programme colour and every other one is
        // white.
        for (int j = 0; j < list.getChildCount(); j++)
            assertEquals(a.getResources().getColor(j == i ? R.color.tv_live_title_program : R.color.white), ((TextView) list.getChildAt(j)).getCurrentTextColor());
    }

    private RecyclerView menuList() {
        // The source, decoder and aspect options all appear in this one list inside the menu
        // frame.
        return a.tv_live_menu_frame.findViewById(R.id.tv_live_source);
    }

    /** Lets a 1-s timer of the screen believe its counter has already run for ms */
    private void elapse(String counter, int ms) throws Exception {
        // Reads the counter field by name through reflection, so renaming the field breaks these
        // tests.
        Field f = EXOTVLiveActivity.class.getDeclaredField(counter);
        f.setAccessible(true);
        // The counter counts seconds, so milliseconds are divided by 1000; for example, 5000 ms
        // becomes 5.
        f.setInt(a, ms / 1000);
    }

    /** The server's line-up, asked for and waited on (a screen's own earlier request is in practice answered first) */
    static TvLiveNewBean lineUp() {
        // A one-element array lets the anonymous callback hand the body back, since a captured
        // local cannot be assigned.
        TvLiveNewBean[] lineUp = new TvLiveNewBean[1];
        RequestManager.getInstance().getTVLiveRequest(new Callback<TvLiveNewBean>() {
            @Override
            public void onResponse(Call<TvLiveNewBean> call, Response<TvLiveNewBean> response) {
                lineUp[0] = response.body();
            }

            // Failures are ignored, so a failed request shows up as a timeout of the waitUntil
            // below.
            @Override
            public void onFailure(Call<TvLiveNewBean> call, Throwable t) {
            }
        });
        waitUntil("line-up", () -> lineUp[0] != null);
        return lineUp[0];
    }

    /** The server's programme airing now (+next) on channel subId, as the screen names it when the day has none */
    private static String programme(String subId, int next) {
        // Programme start and end times are compared in seconds, so the current time is converted
        // from milliseconds.
        long now = System.currentTimeMillis() / 1000;
        for (TvLiveNewBean.DataBean cat : lineUp().getData())
            for (TvLiveNewBean.DataBean.SubBean sub : cat.getSub())
                for (TvLiveNewBean.DataBean.SubBean.ProgramList day : sub.getProgramlist()) {
                    List<TvLiveNewBean.DataBean.SubBean.ProgramList.LiveProgram> p = day.getProgram();
                    for (int i = 0; i < p.size(); i++)
                        if (sub.getSub_id().equals(subId) && p.get(i).getStarttime() <= now && now < p.get(i).getEndtime())
                            return i + next < p.size() ? p.get(i + next).getName() : app().getString(R.string.no_program);
                }
        // When nothing airs now, the screen also shows no_program.
        return app().getString(R.string.no_program);
    }

    @Test
    public void opensTheSavedChannelWithItsInfoAndLoadingBox() {
        // A saved category and channel make the screen open on that channel instead of the first
        // one.
        ShareUitls.putLiveHistory(app(), "live_history_video_id", "2");
        ShareUitls.putLiveHistory(app(), "live_history_chapter_id", "zhejiang");
        open();
        assertTrue(plays("zhejiang", 1));
        // The channel number comes from the line-up data, not from its position in the list.
        assertEquals("22", a.tv_title_index.getText().toString());
        assertEquals("浙江卫视", a.tv_title.getText().toString());
        assertEquals(programme("zhejiang", 0), a.current_title_name.getText().toString());
        assertEquals(programme("zhejiang", 1), a.next_title_name.getText().toString());
        assertEquals(View.VISIBLE, a.bottom_tv_box.getVisibility());
        assertEquals("浙江卫视", a.right_top_title.getText().toString());
        // The network speed label only gets its "B/s" unit once a speed has been measured.
        waitUntil("speed", () -> a.right_top_network.getText().toString().endsWith("B/s"));
        waitUntil("playing", () -> playing() && a.right_top_title_box.getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, a.progress.getVisibility());
        // After five seconds the channel info box at the bottom hides by itself.
        idle(5000);
        assertEquals(View.INVISIBLE, a.bottom_tv_box.getVisibility());
    }

    @Test
    public void upDownZapAfterASecondAcrossCategoriesFromTheFirstSource() {
        open();
        waitUntil("playing", this::playing);
        press(KeyEvent.KEYCODE_MENU);
        focus(menuList(), 1, true);
        assertTrue(plays("cctv1", 2));
        // A zap changes the title at once, but the stream stays the same until a second has
        // passed.
        press(KeyEvent.KEYCODE_DPAD_UP); // before the first channel: the last one of the last category
        assertEquals("浙江卫视", a.tv_title.getText().toString());
        assertTrue(plays("cctv1", 2));
        idle(1000);
        // The new channel starts on its first source, not on the line that was last chosen.
        assertTrue(plays("zhejiang", 1));
        press(KeyEvent.KEYCODE_DPAD_DOWN); // after the last one: the first category again
        idle(1000);
        assertTrue(plays("cctv1", 1));
        assertEquals("CCTV-1 综合", a.tv_title.getText().toString());
        press(KeyEvent.KEYCODE_MENU);
        // The source menu then marks the first source again for the new channel.
        assertMarked(menuList(), 0);
    }

    @Test
    public void aZapKeyBeforeTheLineUpArrivesIsIgnored() {
        // While the test holds the stub server's monitor, the line-up request cannot be answered.
        synchronized (server()) { // the line-up waits for the server
            controller = Robolectric.buildActivity(EXOTVLiveActivity.class).setup();
            a = controller.get();
            press(KeyEvent.KEYCODE_DPAD_DOWN);
            press(KeyEvent.KEYCODE_DPAD_UP);
        }
        waitUntil("line-up", () -> a.tv_title.length() > 0);
        idle(1000);
        assertTrue(plays("cctv1", 1));
    }

    @Test
    public void okListsCategoriesAndChannelsAndAClickedChannelPlays() {
        open();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, a.tv_live_menu.getVisibility());
        // The left list shows categories and the right list shows the channels of the focused
        // category.
        RecyclerView titles = a.tv_live_recycler_view_title, channels = a.tv_live_recycler_view_sub_title;
        assertEquals("卫视", text(titles, 1));
        assertEquals(3, channels.getChildCount());
        assertTrue(channels.getChildAt(0).isFocused());
        // Focusing a category without pressing OK already swaps in its channels.
        focus(titles, 1, false);
        assertEquals(2, channels.getChildCount());
        // A channel item reads as its number, two spaces, then its name.
        assertEquals("22  浙江卫视", text(channels, 1));
        focus(channels, 1, true);
        assertEquals(View.GONE, a.tv_live_menu.getVisibility());
        assertTrue(plays("zhejiang", 1));
        assertEquals("浙江卫视", a.tv_title.getText().toString());
    }

    @Test
    public void okReopensTheMenuOnThePlayingCategoryAndChannelMarked() {
        // This class does not leave touch mode in its setup, so the tests that check focus do it
        // themselves.
        MainActivityTest.tv();
        open();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, a.tv_live_menu.getVisibility());
        assertEquals(3, a.tv_live_recycler_view_sub_title.getChildCount());
        // Reopening the menu marks the playing category and channel, even after the first opening
        // was closed with BACK.
        assertMarked(a.tv_live_recycler_view_title, 0);
        assertMarked(a.tv_live_recycler_view_sub_title, 0);
    }

    @Test
    public void menuPlaysASourceStoresADecoderAndAppliesAnAspect() {
        MainActivityTest.tv();
        open();
        press(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, a.tv_live_menu_box.getVisibility());
        assertEquals("线路2", text(menuList(), 1));
        focus(menuList(), 1, true);
        assertEquals(View.GONE, a.tv_live_menu_box.getVisibility());
        assertTrue(plays("cctv1", 2));
        ShadowMediaPlayer before = media;
        press(KeyEvent.KEYCODE_MENU);
        a.tv_change_decode.requestFocus();
        frames();
        // With focus on the decoder row, position 2 of the shared list is the software decoder.
        assertEquals("软解码", text(menuList(), 2));
        focus(menuList(), 2, true);
        // The choice is saved in preferences under "decoder" and the player is rebuilt, so a new
        // MediaPlayer plays the same source.
        assertEquals(VideoConfig.DECODER.AVCODEC, ShareUitls.getUsingMediaCodec(a, "decoder", 0));
        assertTrue(media != before && plays("cctv1", 2));
        press(KeyEvent.KEYCODE_MENU);
        a.tv_change_screen.requestFocus();
        frames();
        focus(menuList(), 1, true);
        // Item 1 of the aspect row sets the 16:9 show type on GSYVideoType, which is global to the
        // player library.
        assertEquals(GSYVideoType.SCREEN_TYPE_16_9, GSYVideoType.getShowType());
        assertEquals(View.VISIBLE, a.tv_live_menu_box.getVisibility()); // the panel stays on the aspect row
        assertTrue(menuList().getChildAt(1).isFocused());
        assertMarked(menuList(), 1);
    }

    @Test
    public void aDeadSourceFailsOverAndAOneSourceChannelToasts() throws Exception {
        ShadowMediaPlayer.addException(toDataSource(StubServer.BASE + "stream/live-cctv1-1.m3u8"), new IOException("dead"));
        ShadowMediaPlayer.addException(toDataSource(StubServer.BASE + "stream/live-cctv13-1.m3u8"), new IOException("dead"));
        open();
        waitUntil("error", () -> a.surface_play.getCurrentState() == GSYVideoView.CURRENT_STATE_ERROR);
        // Moving the failover counter to its limit makes the next tick of the one-second timer
        // switch source instead of waiting for it.
        elapse("mCurrentCost", FFTVApplication.LIVE_CHANGE_SOURCE_TIMER);
        waitUntil("next source", () -> plays("cctv1", 2) && playing());
        // Two DOWNs go from cctv1 through cctv5 to cctv13.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        idle(1000);
        waitUntil("error", () -> a.surface_play.getCurrentState() == GSYVideoView.CURRENT_STATE_ERROR);
        assertEquals("CCTV-13 新闻", a.tv_title.getText().toString());
        elapse("mCurrentCost", FFTVApplication.LIVE_CHANGE_SOURCE_TIMER);
        String oneSource = a.getString(R.string.live_source1);
        // cctv13 has no other source to fail over to, so the screen shows the live_source1 toast
        // instead.
        waitUntil("toast", () -> oneSource.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noKeyForAnHourPausesAndAKeyResumes() throws Exception {
        open();
        waitUntil("playing", this::playing);
        // Setting the idle counter to an hour makes the next tick pause playback and show the
        // alert.
        elapse("mHourCost", FFTVApplication.LIVE_NO_ACTION_HOUR);
        waitUntil("paused", () -> a.surface_play.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE);
        assertEquals(View.VISIBLE, a.live_bottom_alert_text.getVisibility());
        // Any key, a digit here, resumes playback and hides the alert.
        press(KeyEvent.KEYCODE_1);
        assertTrue(playing());
        assertEquals(View.GONE, a.live_bottom_alert_text.getVisibility());
    }

    /** RIGHT opens the days and programmes; a past programme starts catch-up; BACK returns to live */
    private void catchUp() {
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, a.bottom_lookback_have.getVisibility());
        RecyclerView days = a.tv_live_recycler_bottom_week, programmes = a.tv_live_recycler_bottom_program;
        // Child 1 of the day list is today and receives focus when the list opens.
        assertEquals(a.getString(R.string.today), ((TextView) days.getChildAt(1).findViewById(R.id.week_text)).getText());
        assertTrue(days.getChildAt(1).isFocused());
        // 100 is a marker value: only a write by the catch-up timer can lower it, which the wait
        // below detects.
        a.play_seekbar.setProgress(100); // the catch-up timer must set it
        // OK on the first programme of today starts catch-up, which shows the catch-up title box
        // and closes the day panel.
        focus(programmes, 0, true);
        assertEquals(View.VISIBLE, a.title_lookback_box.getVisibility());
        assertEquals(View.GONE, a.bottom_lookback_have.getVisibility());
        waitUntil("catch-up progress", () -> a.play_seekbar.getProgress() < 100);
        // Catch-up plays a stream of about two minutes. Its start, now minus 120 s, is moved by
        // eight hours to GMT+8 local time.
        long shown = System.currentTimeMillis() / 1000 - 120 + 8 * 3600; // a 2-min stream: its start, GMT+8
        // Progress is the percentage of a two-hour programme that began on a local 7200-second
        // boundary. For example, a start 3600 s into the slot gives 3600 × 100 / 7200 = 50, with 2
        // points of tolerance.
        assertEquals(shown % 7200 * 100 / 7200, a.play_seekbar.getProgress(), 2); // within the 2-h programme
    }

    @Test
    public void leftRightOpenCatchUpAndBackReturnsToLive() {
        open();
        waitUntil("playing", this::playing);
        catchUp();
        ShadowMediaPlayer lookBack = media;
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, a.title_lookback_box.getVisibility());
        assertTrue(media != lookBack && plays("cctv1", 1));
        assertFalse(a.isFinishing());
    }

    @Test
    public void catchUpAfterTheSwitchFromIjkRunsItsTimer() {
        // The saved live player choice is the ijk player before the screen opens.
        Model.getData().setLivePlayerIndex(app(), "live_ijk");
        open();
        waitUntil("playing", this::playing);
        catchUp();
        // Catch-up switches the global player manager to Exo2, and its progress timer must still
        // run after the switch.
        assertTrue(PlayerFactory.getPlayManager() instanceof Exo2PlayerManager);
    }

    @Test
    public void backClosesEachLayerThenSavesTheChannelAndFinishes() {
        open();
        // DOWN zaps to cctv5, which is then saved as the last channel.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, a.tv_live_menu.getVisibility());
        press(KeyEvent.KEYCODE_MENU);
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, a.tv_live_menu_box.getVisibility());
        // Closing the settings menu removes every fragment it had added.
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, a.bottom_lookback_have.getVisibility());
        assertFalse(a.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
        // Leaving saves the playing category and channel under the same keys the first test seeds.
        assertEquals("1", ShareUitls.getLiveHistory(a, "live_history_video_id", ""));
        assertEquals("cctv5", ShareUitls.getLiveHistory(a, "live_history_chapter_id", ""));
    }

    @Test
    public void browsingAnotherCategoryLeavesThePlayingOne() {
        open();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Category 1 is only browsed, with no channel chosen, before the menu closes.
        focus(a.tv_live_recycler_view_title, 1, false);
        press(KeyEvent.KEYCODE_BACK);
        // Zapping then follows the playing category, moving from cctv1 to cctv5, and not the
        // browsed one.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("CCTV-5 体育", a.tv_title.getText().toString());
    }

    @Test
    public void upDownSkipACategoryWithoutChannels() {
        JsonObject empty = new JsonObject();
        empty.addProperty("id", "3");
        empty.addProperty("title", "空");
        empty.add("sub", new JsonArray());
        // The category is appended last, with an empty "sub" array.
        server().liveCategories().add(empty);
        open();
        // UP from the first channel wraps past the empty last category to the last real channel.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("浙江卫视", a.tv_title.getText().toString());
        // DOWN from there skips the empty category on its way back to the first channel.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("CCTV-1 综合", a.tv_title.getText().toString());
    }

    @Test
    public void anEmptyLineUpLeavesTheKeysWorking() {
        // Clears the stub's categories before the screen asks for them.
        server().liveCategories().asList().clear();
        controller = Robolectric.buildActivity(EXOTVLiveActivity.class).setup();
        a = controller.get();
        // Waiting for a second answer with the empty line-up lets the screen's own earlier answer
        // arrive first, as the lineUp comment notes.
        lineUp();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_MENU);
        a.tv_change_decode.requestFocus();
        frames();
        // Arrows, the menu, the decoder choice and BACKs must all run without a channel to act on,
        // and the screen still finishes.
        focus(menuList(), 2, true);
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachPlayStartsFromTheSameOptions() {
        open();
        // The player manager's option list is global, so its size is read after the first channel
        // starts.
        int options = GSYVideoManager.instance().getOptionModelList().size();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        idle(1000);
        assertTrue(plays("cctv5", 1));
        // The count is unchanged after a zap, which shows that a new play does not add its options
        // again.
        assertEquals(options, GSYVideoManager.instance().getOptionModelList().size());
    }

    @Test
    public void reopenedCatchUpDaysLeaveNoLayoutListenersBehind() {
        open();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_BACK);
        // Reads the decor view's list of global layout listeners, a private field of
        // ViewTreeObserver, through reflection.
        Object listeners = ReflectionHelpers.getField(a.getWindow().getDecorView().getViewTreeObserver(), "mOnGlobalLayoutListeners");
        // The count is taken after one open and close, so a listener that legitimately stays after
        // the first use does not fail the test.
        int n = ReflectionHelpers.callInstanceMethod(listeners, "size");
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_BACK);
        // Opening and closing the days a second time must not add any more listeners.
        assertEquals(n, (int) ReflectionHelpers.callInstanceMethod(listeners, "size"));
    }

    @Test
    public void aRestoreWithTheSettingsMenuOpenBuildsTheScreenAgain() {
        open();
        press(KeyEvent.KEYCODE_MENU);
        Bundle state = new Bundle();
        // The menu is saved open, so the restore has to rebuild the screen with that menu's saved
        // state.
        controller.saveInstanceState(state).pause().stop().destroy();
        controller = Robolectric.buildActivity(EXOTVLiveActivity.class).setup(state);
        a = controller.get();
        // The rebuilt screen must still load the line-up and show a channel.
        waitUntil("line-up", () -> a.tv_title.length() > 0);
    }
}
