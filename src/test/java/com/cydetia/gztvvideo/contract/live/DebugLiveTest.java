package com.cydetia.gztvvideo.contract.live;

import android.view.KeyEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w960dp-h540dp-land")
public class DebugLiveTest extends AppTest {
    @Test
    public void debug() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        System.out.println("DBG0 wmg=" + org.robolectric.shadows.ShadowWindowManagerGlobal.getInTouchMode() + " " + androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().getClass());
        EXOTVLiveActivity a = Robolectric.buildActivity(EXOTVLiveActivity.class).setup().get();
        waitUntil("line-up", () -> a.tv_title.length() > 0);
        System.out.println("DBG touch=" + a.tv_title.isInTouchMode() + " wmg=" + org.robolectric.shadows.ShadowWindowManagerGlobal.getInTouchMode() + " added=" + org.robolectric.util.ReflectionHelpers.getField(a.tv_title.getViewRootImpl(), "mAddedTouchMode"));
        a.tv_title.requestFocusFromTouch();
        System.out.println("DBG touch2=" + a.tv_title.isInTouchMode());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle(100);
        RecyclerView l = a.tv_live_menu_frame.findViewById(R.id.tv_live_source);
        System.out.println("DBG frame children=" + a.tv_live_menu_frame.getChildCount() + " list=" + l + " adapter=" + (l == null ? null : l.getAdapter()) + " count=" + (l == null || l.getAdapter() == null ? -1 : l.getAdapter().getItemCount()) + " kids=" + (l == null ? -1 : l.getChildCount()) + " w=" + (l == null ? -1 : l.getWidth()) + " h=" + (l == null ? -1 : l.getHeight()) + " box=" + a.tv_live_menu_box.getVisibility() + " boxw=" + a.tv_live_menu_box.getWidth() + " focus=" + a.getCurrentFocus());
        idle(1000);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(100);
        System.out.println("DBG3 week=" + a.tv_live_recycler_bottom_week.getChildCount() + " prog=" + a.tv_live_recycler_bottom_program.getChildCount() + " " + a.tv_live_recycler_bottom_program.getAdapter() + " focus=" + a.getCurrentFocus());
        idle(100);
        System.out.println("DBG4 week=" + a.tv_live_recycler_bottom_week.getChildCount() + " prog=" + a.tv_live_recycler_bottom_program.getChildCount() + " " + a.tv_live_recycler_bottom_program.getAdapter() + " focus=" + a.getCurrentFocus());
        System.out.println("DBG2 kids=" + (l == null ? -1 : l.getChildCount()) + " w=" + (l == null ? -1 : l.getWidth()) + " h=" + (l == null ? -1 : l.getHeight()) + " layoutreq=" + (l == null ? null : l.isLayoutRequested()) + " root=" + a.getWindow().getDecorView().isLayoutRequested());
    }
}
