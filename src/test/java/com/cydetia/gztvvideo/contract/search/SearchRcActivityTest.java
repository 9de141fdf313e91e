/*
 * Robolectric tests of the search screen, driven as a remote would drive it: keypad keys are
 * clicked by their label, the search and delete buttons are clicked, and DPAD and BACK key events
 * are dispatched to the activity. Each test builds the screen through open(), then waits with
 * AppTest's idle and waitUntil until answers from server() reach the hot list, the result title,
 * the results grid or a toast. Opening a video is checked on two paths: the started
 * VideoDetailActivity intent and the sticky VideoDetailEvent on EventBus. Changes to server data
 * or to the token must come before open().
 */
package com.cydetia.gztvvideo.contract.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers give every test a 960x540dp landscape screen, so layouts and grids are measured
 * at that size.
 */
@Config(qualifiers = "w960dp-h540dp-land")
public class SearchRcActivityTest extends AppTest {
    /**
     * Set by open(). The controller is kept so that a test can drive later lifecycle steps, as
     * backFromADetailKeepsTheResults does.
     */
    private ActivityController<SearchRcActivity> c;
    private SearchRcActivity a;

    /**
     * setup() runs create, start and resume. Call open() first in each test, because every other
     * helper reads a.
     */
    private void open() {
        c = Robolectric.buildActivity(SearchRcActivity.class).setup();
        a = c.get();
        idle(100);
    }

    private String text(int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private RecyclerView results() {
        return a.findViewById(R.id.search_recycler_view_result);
    }

    /**
     * Counts the adapter's items, not the laid-out children, so cards scrolled off the grid are
     * included. It gives 0 while no adapter is attached.
     */
    private int resultCount() {
        RecyclerView.Adapter<?> adapter = results().getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Clicks a button (ButterKnife takes one click per main-loop turn) */
    private void click(int id) {
        a.findViewById(id).performClick();
        idle(16);
    }

    /** Clicks the keypad's keys */
    private void type(String keys) {
        RecyclerView pad = a.findViewById(R.id.search_recycler_view_letter);
        // Each character is matched against the keypad cells laid out at that moment. A character
        // with no laid-out cell is skipped without failing, and there is no idle between keys.
        for (char c : keys.toCharArray())
            for (int i = 0; i < pad.getChildCount(); i++)
                if (((TextView) pad.getChildAt(i)).getText().toString().equals(String.valueOf(c))) pad.getChildAt(i).performClick();
    }

    /** Shows result card pos on screen, focuses it and presses DOWN */
    private void pressDownOn(int pos) {
        // Scroll and idle first: findViewHolderForAdapterPosition gives null for a card that is
        // not laid out, and the next line would then throw.
        results().scrollToPosition(pos);
        idle(50);
        results().findViewHolderForAdapterPosition(pos).itemView.requestFocus();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        idle(50);
    }

    /** Every video's initials end with 9: "9" finds all 18, two pages of 12 */
    private void allInitialsWith9() {
        for (int id : server().videoIds()) {
            JsonObject v = server().video(id);
            // Changes the server's data in place, so it must run before open(). Each video's
            // initials string gets a trailing 9.
            v.addProperty("initials", v.get("initials").getAsString() + "9");
        }
    }

    @Test
    public void hotListShowsAndOpensDetails() {
        open();
        RecyclerView hot = a.findViewById(R.id.search_recommend_recycler_view_result);
        waitUntil("hot list", () -> hot.getChildCount() == 6);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_hot_recommend).getVisibility());
        assertEquals(2, ((GridLayoutManager) hot.getLayoutManager()).getSpanCount());
        assertEquals("大话西游", text(hot.getChildAt(1), R.id.search_recommend_item));
        hot.getChildAt(1).performClick();
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(201, EventBus.getDefault().getStickyEvent(VideoDetailEvent.class).getVideo().getVideoId());
    }

    @Test
    public void keypadEditsTheInitials() {
        open();
        type("WJD");
        assertEquals("WJD", text(R.id.search_et_keywords));
        // With keys in the field, this button takes off the last one (WJD becomes WJ). Delete then
        // clears the whole field, which brings the hot list back.
        click(R.id.search_root_search);
        assertEquals("WJ", text(R.id.search_et_keywords));
        click(R.id.search_root_delete);
        assertEquals("", text(R.id.search_et_keywords));
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_hot_recommend).getVisibility());
    }

    @Test
    public void searchAfterTheLastKeyFillsTheGridAndOpensAResult() {
        open();
        type("DX");
        click(R.id.search_root_search);
        waitUntil("results", () -> a.findViewById(R.id.search_root_result).getVisibility() == View.VISIBLE);
        // After DX, the search button leaves D, so the title names D and the hot list is hidden.
        assertEquals("D 的搜索结果", text(R.id.search_tv_result_title));
        assertEquals(View.GONE, a.findViewById(R.id.search_hot_recommend).getVisibility());
        waitUntil("7 cards", () -> results().getChildCount() == 7);
        assertEquals(4, ((GridLayoutManager) results().getLayoutManager()).getSpanCount());
        View card = results().getChildAt(0);
        String title = text(card, R.id.video_list_item_tv_title);
        card.performClick();
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(title, EventBus.getDefault().getStickyEvent(VideoDetailEvent.class).getVideo().getTitle());

        // Typing X again makes DX, and the test waits for the no-match title. BACK in that state
        // finishes the activity.
        type("X");
        waitUntil("nothing found", () -> text(R.id.search_tv_result_title).equals("搜索不到相关结果"));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backFromADetailKeepsTheResults() {
        open();
        type("D");
        waitUntil("7 cards", () -> results().getChildCount() == 7);
        results().getChildAt(0).performClick();
        // Replays what the search activity goes through while the detail screen covers it and then
        // closes. The results, their seven items and the hidden hot list must all survive the
        // restart.
        c.pause().stop().restart().start().resume(); // the detail screen closes
        idle(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_root_result).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_hot_recommend).getVisibility());
        assertEquals(7, resultCount());
    }

    @Test
    public void downAfterARefusedSearchStaysOnTheScreen() {
        FFTVApplication.token = "expired"; // the server answers every call with the login-check error
        open();
        type("D");
        // The expired token makes the search fail, yet the result area still shows. A DOWN with no
        // cards must be handled without throwing and must load nothing.
        waitUntil("result area", () -> a.findViewById(R.id.search_root_result).getVisibility() == View.VISIBLE);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(0, resultCount());
    }

    @Test
    public void downOnTheLastRowLoadsTheNextPageUntilTheLast() {
        allInitialsWith9();
        open();
        type("9");
        waitUntil("page 1", () -> resultCount() == 12);
        // Worked numbers: 18 matches in pages of 12 on a four-column grid put positions 8 to 11 in
        // the last row of page 1, so DOWN on 11 asks for page 2. Page 2 adds 6 items (12 to 17),
        // so 17 sits in the new last row, and DOWN there finds no further page.
        pressDownOn(11);
        waitUntil("page 2", () -> resultCount() == 18);
        results().scrollToPosition(17);
        idle(50);
        assertEquals("黑猫警长", text(results().findViewHolderForAdapterPosition(17).itemView, R.id.video_list_item_tv_title));
        // Gives delayed work from loading page 2 time to run before the next DOWN. The
        // SmartRefreshLayout stub, for one, stays Loading and refuses autoLoadMore until a delayed
        // finishLoadMore fires.
        idle(400);
        pressDownOn(17);
        assertEquals("当前搜索结果已经是最后一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewSearchPagesFromItsFirstPage() {
        allInitialsWith9();
        open();
        type("9");
        waitUntil("page 1", () -> resultCount() == 12);
        pressDownOn(11);
        waitUntil("page 2", () -> resultCount() == 18);
        idle(400);
        click(R.id.search_root_delete);
        type("9");
        // Delete followed by a new search must reset paging: the new first answer has 12 items,
        // and DOWN on 11 asks for page 2 again, reaching 18.
        waitUntil("new page 1", () -> resultCount() == 12);
        pressDownOn(11);
        waitUntil("new page 2", () -> resultCount() == 18);
    }
}
