/*
 * Tests the personal centre screen both logged out and logged in as a VIP with watch history.
 * text, click and assertStarts are package-visible so MyAccountActivityTest shares them. click
 * returns the next intent the activity started, and assertStarts checks that intent by class name.
 * The logged-in test seeds the stub account's watch log before the screen is built, so its history
 * cards come from the server.
 */
package com.cydetia.gztvvideo.contract.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.contract.history.VideoHistory;
import com.cydetia.gztvvideo.contract.history.VideoHistoryRcActivity;
import com.cydetia.gztvvideo.contract.home.MainActivity;
import com.cydetia.gztvvideo.contract.vip.VipNewActivity;
import com.cydetia.gztvvideo.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w960dp-h540dp-land")
public class PersonalNewActivityTest extends AppTest {
    static final String PHONE = "13800000001";

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view as the user would and returns the screen it starts */
    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(16);
        // getNextStartedActivity removes the intent it returns, so each click is checked only
        // against what came after earlier clicks.
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void loggedOutShowsLoginAndGatesHistoryFavouritesVip() {
        PersonalNewActivity a = Robolectric.buildActivity(PersonalNewActivity.class).setup().get();
        assertEquals("未登录", text(a, R.id.vid_account));
        assertEquals("立即登录", text(a, R.id.btn_my_account));
        // Logged out, each of the four entries sends the user to login with the same toast.
        for (int id : new int[]{R.id.btn_history, R.id.btn_favorite, R.id.btn_pay_vip_box, R.id.btn_my_account}) {
            assertStarts(AccountActivity.class, click(a, id));
            assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loggedInShowsRecentHistoryFromWatchLogAndOpensTiles() {
        server().grantVip(PHONE, 365);
        login(PHONE);
        StubServer.Account acc = server().account(PHONE);
        // addFirst puts each entry in front, so after the loop the log runs 102 to 106; each of
        // these has chapter id*100+1, for example 10601 for 106.
        for (int id : new int[]{106, 105, 104, 103, 102}) acc.watchlog.addFirst(new StubServer.Watch(id, id * 100 + 1, 0, 0));
        // Video 101 goes in front of all six entries, stopped at 60 of 120 seconds in chapter
        // 10102. The first card must show this as episode 2 at 50%.
        acc.watchlog.addFirst(new StubServer.Watch(101, 10102, 60, 120));
        PersonalNewActivity a = Robolectric.buildActivity(PersonalNewActivity.class).setup().get();
        waitUntil("history cards", () -> a.findViewById(R.id.history_video).getVisibility() == View.VISIBLE);
        waitUntil("avatar", () -> ((ImageView) a.findViewById(R.id.user_avatar)).getDrawable() != null);
        assertEquals("VIP用户", text(a, R.id.vid_account));
        assertEquals("我的账号", text(a, R.id.btn_my_account));
        // A VIP sees no buy-VIP button.
        assertEquals(View.GONE, a.findViewById(R.id.btn_pay_vip).getVisibility());
        RelativeLayout card = a.findViewById(R.id.btn_history_1);
        assertEquals("西游记", ((TextView) card.getChildAt(1)).getText().toString());
        assertEquals("观看第2集 50%", ((TextView) card.getChildAt(2)).getText().toString());
        // Six log entries are enough to fill the fifth card.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_history_5).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_history).getVisibility());

        assertStarts(VideoDetailActivity.class, click(a, R.id.btn_history_1));
        // The history card hands its entry to the detail screen as a sticky VideoDetailEvent, read
        // back here with its chapter and position.
        VideoHistory resumed = EventBus.getDefault().getStickyEvent(VideoDetailEvent.class).getVideoHistory();
        assertEquals(10102, resumed.getChapterId());
        assertEquals(60, resumed.getLastPosition());

        assertStarts(VideoHistoryRcActivity.class, click(a, R.id.btn_history));
        Intent favourites = click(a, R.id.btn_favorite);
        assertStarts(VideoHistoryRcActivity.class, favourites);
        assertEquals("favorite", favourites.getStringExtra("tag"));
        assertStarts(VipNewActivity.class, click(a, R.id.btn_pay_vip_box));
        assertStarts(MyAccountActivity.class, click(a, R.id.btn_my_account));
        assertStarts(SettingActivity.class, click(a, R.id.btn_setting));
        assertStarts(HelpCenterActivity.class, click(a, R.id.btn_help));
        assertStarts(FeedBackActivity.class, click(a, R.id.btn_feedback));

        // Back from the personal centre starts MainActivity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertStarts(MainActivity.class, shadowOf(a).getNextStartedActivity());
    }
}
