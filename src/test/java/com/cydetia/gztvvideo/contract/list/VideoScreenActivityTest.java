/*
 * Tests the category screen reached from a tag on the home page. It first moves every stub video
 * into one channel and category, so the results overflow a page of 12. It then clicks the tag
 * through MainActivityTest's helpers and builds the launched screen. Finally it checks the title,
 * the first page, the loading of the next page when focus reaches the last row, and that a card
 * opens the detail screen.
 */
package com.cydetia.gztvvideo.contract.list;

import static com.cydetia.gztvvideo.contract.home.MainActivityTest.focus;
import static com.cydetia.gztvvideo.contract.home.MainActivityTest.item;
import static com.cydetia.gztvvideo.contract.home.MainActivityTest.page;
import static com.cydetia.gztvvideo.contract.home.MainActivityTest.press;
import static com.cydetia.gztvvideo.contract.home.MainActivityTest.started;
import static com.cydetia.gztvvideo.contract.home.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.contract.home.MainActivity;
import com.cydetia.gztvvideo.contract.home.MainActivityTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VideoScreenActivityTest extends AppTest {

    /**
     * Every test here runs outside touch mode, which the focus checks need.
     */
    @Before
    public void asOnATv() {
        MainActivityTest.tv();
    }

    @Test
    public void tagOpensTheChannelsCategoryPagedAndCardsOpenTheDetail() {
        for (int id : server().videoIds()) { // all 18 videos become 电视剧 · 古装: two pages of 12
            server().video(id).addProperty("channel", "电视剧");
            server().video(id).addProperty("category", "古装");
        }
        MainActivity main = MainActivityTest.start(null).get();
        // The tag is found by its text among the first page's focusable items; clicking it
        // launches VideoScreenActivity.
        item(page(main, 0).getView(), "古装").performClick();
        assertEquals(VideoScreenActivity.class.getName(), started(main));

        // The screen is built without the started intent, yet the title check expects the clicked
        // channel and category, so the screen does not take them from the started intent's extras.
        VideoScreenActivity a = Robolectric.buildActivity(VideoScreenActivity.class).setup().get();
        assertEquals("电视剧 · 古装", ((TextView) a.findViewById(R.id.video_screen_title)).getText().toString());
        VerticalGridView grid = a.findViewById(R.id.video_screen_grid);
        waitUntil("first page", () -> texts(grid).contains("西游记"));
        // The first request returns one page: 12 of the 18 videos.
        assertEquals(12, grid.getAdapter().getItemCount());
        assertTrue(texts(grid).containsAll(java.util.List.of("潜伏", "大话西游", "让子弹飞")));
        // "2012" belongs to the second page, so it must not be shown yet.
        assertFalse(texts(grid).contains("2012"));

        press(a, KeyEvent.KEYCODE_DPAD_DOWN); // the last row of the page: the next page comes
        // 18 items means the second page was appended to the first, not swapped in for it.
        waitUntil("second page", () -> grid.getAdapter().getItemCount() == 18);
        assertTrue(texts(focus(a)).contains("潜伏"));
        focus(a).performClick();
        assertEquals(VideoDetailActivity.class.getName(), started(a));
        // The detail event carries id 107, the video of the focused card.
        assertEquals(107, EventBus.getDefault().getStickyEvent(VideoDetailEvent.class).getVideo().getVideoId());
    }
}
