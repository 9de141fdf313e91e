/*
 * End-to-end tests of the EXO phone player screen on Robolectric's media player, each screen
 * started with the intent the video detail screen produces. setUp logs in a VIP user and captures
 * the shadow of every media player created. media therefore refers to the newest one, and plays()
 * can compare its data source with the stub URL for a chapter and line. Helpers send keys with 100
 * ms idles, open the bottom menu, focus one of its four tabs and wait for its list, and read
 * private GSYVideoView fields by reflection. A failing line is simulated by registering an
 * IOException for its URL before it is loaded.
 */
package com.cydetia.gztvvideo.contract.player;

import static com.cydetia.gztvvideo.contract.detail.VideoDetailActivityTest.PHONE;
import static com.cydetia.gztvvideo.contract.detail.VideoDetailActivityTest.grid;
import static com.cydetia.gztvvideo.contract.detail.VideoDetailActivityTest.history;
import static com.cydetia.gztvvideo.contract.detail.VideoDetailActivityTest.url;
import static com.cydetia.gztvvideo.contract.detail.VideoDetailActivityTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.VideoConfig;
import com.cydetia.gztvvideo.common.InternalFileSaveUtil;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivityTest;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.contract.history.VideoHistory;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.stub.StubServer;
import com.cydetia.gztvvideo.ui.view.SimpleControlVideo;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

@Config(qualifiers = "w960dp-h540dp-land")
public class NewEXOPlayerPhoneActivityTest extends AppTest {
    private NewEXOPlayerPhoneActivity p;
    private SimpleControlVideo player;
    private ShadowMediaPlayer media;

    private ActivityController<NewEXOPlayerPhoneActivity> controller;

    @Before
    public void setUp() {
        // Each MediaPlayer created replaces media with its shadow, so media tracks the player in
        // use.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> media = shadow);
        // The player must send the stub server's base URL as its referer header, as the first test
        // checks.
        VideoConfig.REFERER_VALUE = StubServer.BASE;
        server().grantVip(PHONE, 365);
        login(PHONE);
    }

    @After
    public void leave() {
        // Skipped when no player was built.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The detail page, a click on episode (-1: the history's own jump), then the player it starts */
    private void open(VideoDetailEvent event, int episode) {
        VideoDetailActivity d = VideoDetailActivityTest.open(event);
        // Any negative index skips the click, not only -1.
        if (episode >= 0) grid(d).getChildAt(episode).performClick();
        start(d);
        waitUntil("playing", this::playing);
    }

    private void open(int episode) {
        open(new VideoDetailEvent(video(101)), episode);
    }

    private void start(Activity detail) {
        // Takes the intent the detail screen started, so the player gets the extras it would get
        // in the app.
        controller = Robolectric.buildActivity(NewEXOPlayerPhoneActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        p = controller.get();
        player = p.findViewById(R.id.player_view);
    }

    private boolean playing() {
        // The playing state alone is not enough: both loading overlays must also be gone.
        return player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING && view(R.id.loading_view_root).getVisibility() == View.GONE
                && view(R.id.buffer_loading).getVisibility() == View.GONE;
    }

    private boolean plays(int chapterId, int line) {
        // Only the newest media player is compared, so this tells which URL is loaded now, not
        // which one played before.
        return toDataSource(url(chapterId, line)).equals(media.getDataSource());
    }

    private long position() {
        return player.getGSYVideoManager().getCurrentPosition();
    }

    private View view(int id) {
        return p.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void key(int action, int code) {
        p.dispatchKeyEvent(new KeyEvent(action, code));
        // Each key event is followed by 100 ms of idle, which also advances playback; the seek
        // test counts on this.
        idle(100);
    }

    private void press(int code) {
        key(KeyEvent.ACTION_DOWN, code);
        key(KeyEvent.ACTION_UP, code);
    }

    private void openMenu() {
        press(KeyEvent.KEYCODE_DPAD_DOWN); // shows the controller
        press(KeyEvent.KEYCODE_DPAD_DOWN); // then the menu
    }

    private RecyclerView tab(int id) {
        view(id).requestFocus();
        idle(100);
        // The list is looked up inside fragment_box after the tab takes focus, and the test waits
        // until it has rows.
        RecyclerView list = view(R.id.fragment_box).findViewById(R.id.fragment_recycler_view);
        waitUntil("the tab's list", () -> list.getChildCount() > 0);
        return list;
    }

    private static String item(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.player_function_title)).getText().toString();
    }

    private AlertDialog confirmBack() {
        press(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms with the positive button; the dialog is returned so a caller can check its
        // title.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        return dialog;
    }

    private Object gsy(String field) throws Exception {
        Field f = GSYVideoView.class.getDeclaredField(field);
        // Reflection reaches private GSYVideoView fields such as the header map and the speed.
        f.setAccessible(true);
        return f.get(player);
    }

    @Test
    public void playsTheEpisodeAndJumpsToTheHistoryPosition() throws Exception {
        start(VideoDetailActivityTest.open(new VideoDetailEvent(history(video(101), 2, 30))));
        assertEquals("准备播放西游记 第3集...", text(R.id.loading_text));
        assertEquals("第3集", text(R.id.message));
        assertTrue(text(R.id.title).startsWith("西游记"));
        assertTrue(plays(10103, 1));
        assertEquals(StubServer.BASE, ((Map<?, ?>) gsy("mMapHeadData")).get("referer"));
        waitUntil("playing", this::playing);
        assertEquals("正在跳转至历史播放位置", ShadowToast.getTextOfLatestToast());
        // Gives the history seek time to land before the position is read.
        idle(100);
        assertTrue(position() >= 30_000);
    }

    @Test
    public void okShowsTheControllerThenPausesAndResumes() {
        open(0);
        // The controller starts hidden; the first OK only shows it, and the next two pause and
        // resume.
        assertEquals(View.GONE, view(R.id.controller_block).getVisibility());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, view(R.id.controller_block).getVisibility());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void leftRightPreviewAHundredthPerPressAndSeekOnRelease() {
        open(0);
        // Ten seconds in, so a step backwards still stays above zero.
        idle(10_000);
        long before = position();
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, view(R.id.seek_preview).getVisibility());
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Three key events idle 300 ms of playback, and two right presses preview two steps of
        // 1200 ms, a hundredth of the 120 s episode. The 150 ms of slack covers timing.
        assertEquals(before + 300 + 2 * 1200, position(), 150);
        before = position();
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        // One left press gives 200 ms of playback minus one 1200 ms step.
        assertEquals(before + 200 - 1200, position(), 150);
    }

    @Test
    public void downOpensTheFourTabsWithTheirListsAndBackClosesThem() {
        open(0);
        openMenu();
        assertEquals(View.VISIBLE, view(R.id.function_block).getVisibility());
        assertTrue(view(R.id.common_function_episode).isFocused());
        // The labels name the next episode and the current line, speed and aspect.
        assertEquals("下一集(第2集)", text(R.id.current_episode_text));
        assertEquals("线路(线路1)", text(R.id.current_source_text));
        assertEquals("倍速(1.0倍)", text(R.id.current_speed_text));
        assertEquals("画面比例(原始比例)", text(R.id.current_screen_text));
        // Video 101 gives four episodes, two lines and six speed choices.
        assertEquals(4, tab(R.id.common_function_episode).getChildCount());
        assertEquals(2, tab(R.id.common_function_source).getChildCount());
        assertEquals(6, tab(R.id.common_function_speed).getChildCount());
        // The sixth aspect entry is checked by its label.
        assertEquals("全屏裁减", item(tab(R.id.common_function_screen), 5));
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, view(R.id.function_block).getVisibility());
    }

    @Test
    public void pickedNextAndFinishedEpisodesPlay() {
        open(0);
        openMenu();
        tab(R.id.common_function_episode).getChildAt(1).performClick();
        assertTrue(plays(10102, 1));
        assertEquals("下一集(第3集)", text(R.id.current_episode_text));
        waitUntil("episode 2 plays", this::playing);
        view(R.id.btn_next).performClick();
        assertTrue(plays(10103, 1));
        waitUntil("episode 3 plays", this::playing);
        // Half a second before the 120 s end, so completion moves on to episode 4 with a toast.
        player.seekTo(119_500);
        waitUntil("episode 4 after the end of 3", () -> plays(10104, 1));
        assertEquals("即将自动播放下一集", ShadowToast.getTextOfLatestToast());
        // Episode 4 is the last of four, so there is no next episode to name and the label
        // switches to its pick form.
        assertEquals("选集(第4集)", text(R.id.current_episode_text));
    }

    @Test
    public void pickedLineResumesThereAndAFailingLineGivesWayToTheNext() throws Exception {
        open(0);
        // Five seconds of play give the line switch a position to resume from.
        idle(5000);
        long at = position();
        ShadowMediaPlayer.addException(toDataSource(url(10101, 2)), new IOException("dead line"));
        openMenu();
        tab(R.id.common_function_source).getChildAt(1).performClick();
        assertEquals("正在切换清晰度,请稍候...", ShadowToast.getTextOfLatestToast());
        assertEquals("线路(线路2)", text(R.id.current_source_text));
        idle(100); // the line fails; its timer starts
        // The fallback waits out PLAYER_CHANGE_SOURCE_TIMER, so the test sleeps that long in real
        // time before polling.
        Thread.sleep(FFTVApplication.PLAYER_CHANGE_SOURCE_TIMER);
        waitUntil("back on line 1", () -> plays(10101, 1) && playing());
        assertEquals("线路(线路1)", text(R.id.current_source_text));
        idle(100);
        assertTrue(position() >= at);
    }

    @Test
    public void speedAndAspectPicksApplyToThePlayer() throws Exception {
        open(0);
        openMenu();
        tab(R.id.common_function_speed).getChildAt(4).performClick();
        assertEquals("倍速(1.5倍)", text(R.id.current_speed_text));
        // The fifth speed row sets the private mSpeed to 1.5.
        assertEquals(1.5f, (float) gsy("mSpeed"), 0);
        tab(R.id.common_function_screen).getChildAt(2).performClick();
        assertEquals("画面比例(4:3)", text(R.id.current_screen_text));
        // The aspect choice takes effect through GSYVideoType's global show type.
        assertEquals(GSYVideoType.SCREEN_TYPE_4_3, GSYVideoType.getShowType());
    }

    @Test
    public void confirmedBackSavesTheHistoryLocallyAndOnTheServer() throws Exception {
        // Episode index 1 plays chapter 10102, and 30 s of idle put the position near 30 s.
        open(1);
        idle(30_000);
        Thread.sleep(1100); // the player notes its position every second
        assertEquals("是否确认退出？", shadowOf(confirmBack()).getTitle().toString());
        assertTrue(p.isFinishing());
        LinkedList<StubServer.Watch> log = server().account(PHONE).watchlog;
        waitUntil("watch log", () -> !log.isEmpty());
        assertEquals(101, log.getFirst().videoId);
        assertEquals(10102, log.getFirst().chapterId);
        assertEquals(120, log.getFirst().totalTime);
        // The server keeps seconds; 2 s of slack surrounds the 30 s played.
        assertEquals(30, log.getFirst().time, 2);
        // Local history is read from the internal store under video_history, newest entry first.
        VideoHistory local = ((LinkedList<VideoHistory>) InternalFileSaveUtil.getInstance(p).get("video_history")).getFirst();
        assertEquals(10102, local.getChapterId());
        // The local and server copies must agree on the position.
        assertEquals(log.getFirst().time, local.getLastPosition());
    }

    @Test
    public void upWithTheControllerHiddenDoesNotSeek() {
        open(0);
        idle(5000);
        // A 1 s seek delay keeps any seek pending long enough to be seen; -1 means none was made.
        media.setSeekDelay(1000);
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(-1, media.getPendingSeek());
    }

    @Test
    public void aNewEpisodesFailingLineStartsItFromTheBeginning() throws Exception {
        // Starts from history at 60 s into the first episode, without clicking the grid.
        open(new VideoDetailEvent(history(video(101), 0, 60)), -1);
        openMenu();
        tab(R.id.common_function_source).getChildAt(1).performClick(); // line 2 at 60 s
        waitUntil("line 2 plays", this::playing);
        ShadowMediaPlayer.addException(toDataSource(url(10102, 2)), new IOException("dead line"));
        view(R.id.btn_next).performClick();
        idle(100); // the line fails; its timer starts
        Thread.sleep(FFTVApplication.PLAYER_CHANGE_SOURCE_TIMER);
        waitUntil("episode 2 on line 1", () -> plays(10102, 1) && playing());
        idle(100);
        // Under 5 s shows the new episode starts from its beginning, not at the previous episode's
        // 60 s.
        assertTrue(position() < 5000);
    }

    @Test
    public void theLineListFollowsTheEpisode() {
        Video v = video(101);
        Video.Part second = v.getParts().get(1);
        second.setSourceList(new ArrayList<>(second.getSourceList().subList(1, 2)));
        open(new VideoDetailEvent(v), 0);
        openMenu();
        tab(R.id.common_function_episode).getChildAt(1).performClick();
        assertTrue(plays(10102, 2));
        assertEquals("线路(线路2)", text(R.id.current_source_text));
        RecyclerView lines = tab(R.id.common_function_source);
        assertEquals(1, lines.getChildCount());
        assertEquals("线路2", item(lines, 0));
    }

    @Test
    public void historyOfAnUnlistedEpisodePlaysAndLeaves() {
        Video v = video(101);
        // With no parts the player must fetch the chapters itself, and chapter 10199 is not among
        // them.
        v.setParts(null);
        VideoHistory h = history(v, 0, 30);
        h.setChapterId(10199); // no longer among the chapters fetched
        start(VideoDetailActivityTest.open(new VideoDetailEvent(h)));
        waitUntil("playing", this::playing);
        waitUntil("the chapters", () -> v.getParts() != null);
        idle(100);
        // The history position is still honoured for the unlisted chapter.
        assertTrue(position() >= 30_000);
        confirmBack();
        assertTrue(p.isFinishing());
    }

    @Test
    public void episodesWithoutALineListPlayTheirOwnUrlAndRetryIt() throws Exception {
        Video v = video(101);
        v.getParts().get(1).setSourceList(null);
        v.getParts().get(2).setSourceList(null);
        open(new VideoDetailEvent(v), 0);
        openMenu();
        tab(R.id.common_function_episode).getChildAt(1).performClick();
        assertTrue(plays(10102, 1));
        waitUntil("episode 2 plays", this::playing);
        ShadowMediaPlayer.addException(toDataSource(url(10103, 1)), new IOException("dead line"));
        view(R.id.btn_next).performClick();
        assertEquals("下一集(第4集)", text(R.id.current_episode_text));
        idle(100); // the url fails; its timer starts
        Thread.sleep(FFTVApplication.PLAYER_CHANGE_SOURCE_TIMER);
        // With no other line, recovery reloads the same URL, which shows as the switch toast.
        waitUntil("tried again", () -> "正在切换清晰度,请稍候...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRebuiltPlayerStartsAndStops() {
        open(0);
        openMenu();
        // The menu is left open with the episode list loaded before state is saved.
        tab(R.id.common_function_episode);
        Bundle state = new Bundle();
        // State is saved first, then the activity is taken through destroy, as before the process
        // dies.
        controller.saveInstanceState(state).pause().stop().destroy();
        controller = Robolectric.buildActivity(NewEXOPlayerPhoneActivity.class, p.getIntent()).setup(state); // as after the process was killed
        p = controller.get();
        assertEquals("加载中...", text(R.id.id_tv_loadingmsg)); // leave() then stops it
    }
}
