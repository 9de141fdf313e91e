package com.cydetia.gztvvideo.contract.live;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import com.cydetia.gztvvideo.AppTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@Config(qualifiers = "w960dp-h540dp-land")
public class DebugLiveTest extends AppTest {
    static void p(String s, EXOTVLiveActivity a) {
        View d = a.getWindow().getDecorView();
        Object vr = d.getParent();
        System.out.println("DBG " + s + " now=" + SystemClock.uptimeMillis() + " next=" + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime() + " sched=" + (vr == null ? null : ReflectionHelpers.getField(vr, "mTraversalScheduled")) + " srcw=" + a.tv_change_source.getWidth());
    }
    @Test
    public void debug() {
        EXOTVLiveActivity a = Robolectric.buildActivity(EXOTVLiveActivity.class).setup().get();
        p("setup", a);
        for (int i = 0; i < 5; i++) { idle(16); p("i16", a); }
        waitUntil("line-up", () -> a.tv_title.length() > 0);
        p("lineup", a);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        p("menu", a);
        for (int i = 0; i < 12; i++) { idle(100); p("i100", a); }
    }
}
