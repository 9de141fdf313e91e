package com.cydetia.gztvvideo.contract.live;

import android.view.KeyEvent;
import android.view.View;
import com.cydetia.gztvvideo.AppTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w960dp-h540dp-land")
public class DebugLiveTest extends AppTest {
    static void p(String s, EXOTVLiveActivity a) {
        View d = a.getWindow().getDecorView();
        Object vr = d.getParent(); if (vr != null)
        System.out.println("DBG vri sched=" + org.robolectric.util.ReflectionHelpers.getField(vr, "mTraversalScheduled") + " stopped=" + org.robolectric.util.ReflectionHelpers.getField(vr, "mStopped") + " appvis=" + org.robolectric.util.ReflectionHelpers.getField(vr, "mAppVisible") + " intrav=" + org.robolectric.util.ReflectionHelpers.getField(vr, "mIsInTraversal") + " lreq=" + org.robolectric.util.ReflectionHelpers.getField(vr, "mLayoutRequested") + " now=" + android.os.SystemClock.uptimeMillis());
        System.out.println("DBG " + s + " att=" + d.isAttachedToWindow() + " req=" + d.isLayoutRequested() + " touch=" + d.isInTouchMode() + " w=" + d.getWidth() + " focus=" + a.getCurrentFocus());
    }
    @Test
    public void debug() {
        org.robolectric.android.controller.ActivityController<EXOTVLiveActivity> c = Robolectric.buildActivity(EXOTVLiveActivity.class);
        EXOTVLiveActivity a = c.get();
        c.create(); p("create", a);
        c.start().postCreate(null).resume(); p("resume", a);
        c.visible(); p("visible", a);
        idle(100); p("idle100", a);
        waitUntil("line-up", () -> a.tv_title.length() > 0);
        p("lineup", a);
        idle(100); p("idle100b", a);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        p("menu", a);
        System.out.println("DBG src focusable=" + a.tv_change_source.isFocusable() + " shown=" + a.tv_change_source.isShown() + " box=" + a.tv_live_menu_box.getVisibility());
        System.out.println("DBG rf=" + a.tv_change_source.requestFocus());
        p("rf", a);
        View v = a.tv_change_source; String chain = "";
        while (v != null) { chain += v.getClass().getSimpleName() + "(f=" + v.isFocused() + ",hf=" + v.hasFocus() + ") "; v = v.getParent() instanceof View ? (View) v.getParent() : null; }
        System.out.println("DBG chain " + chain + " findFocus=" + a.getWindow().getDecorView().findFocus());
        idle(100); p("menu100", a);
        idle(1000); p("menu1100", a); System.out.println("DBG bounds " + a.tv_change_source.getWidth());
        System.out.println("DBG frame=" + a.tv_live_menu_frame.getChildCount());
    }
}
