/*
 * Robolectric tests for the IJK live screen in a landscape 960x540 dp configuration, driven only
 * through key events. Each test builds the activity with open(), sends keys with press(), and
 * relies on leave() to take the controller through pause, stop and destroy afterwards.
 */
package com.cydetia.gztvvideo.contract.live;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.cydetia.gztvvideo.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w960dp-h540dp-land")
public class IJKLiveActivityTest extends AppTest {
    private ActivityController<IJKLiveActivity> controller;
    private IJKLiveActivity a;

    @After
    public void leave() {
        // Skipped when no activity was built.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(IJKLiveActivity.class).setup();
        a = controller.get();
    }

    private void press(int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Four 50 ms idles after each key let posted focus and list updates run before the next
        // step.
        for (int i = 0; i < 4; i++) idle(50);
    }

    @Test
    public void browsingAnotherCategoryLeavesThePlayingOne() {
        open();
        waitUntil("line-up", () -> a.tv_title.length() > 0);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        a.tv_live_recycler_view_title.getChildAt(1).requestFocus();
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // The second category was only browsed and then closed, so down must still step within the
        // playing category's line-up.
        assertEquals("CCTV-5 体育", a.tv_title.getText().toString());
    }

    @Test
    public void anEmptyLineUpLeavesTheKeysWorking() {
        server().liveCategories().asList().clear();
        open();
        EXOTVLiveActivityTest.lineUp();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // There is no assertion: the test passes as long as these keys on an empty line-up throw
        // nothing.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
    }
}
