package com.cydetia.gztvvideo.contract.history;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class DbgSearchHelperTest extends AppTest {
    private void p(String q) {
        ActivityController<VideoHistoryRcActivity> c = Robolectric.buildActivity(VideoHistoryRcActivity.class).create();
        VideoHistoryRcActivity a = c.get();
        android.view.View o = a.findViewById(R.id.option_history);
        System.out.println("DBG " + q + " " + a.getResources().getBoolean(0x111002d) + " touch=" + o.isInTouchMode() + " focus=" + o.isFocused() + " tv=" + Integer.toHexString(((android.widget.TextView) a.findViewById(R.id.option_history_tv)).getCurrentTextColor()));
        c.start();
        System.out.println("DBG start " + o.isFocused() + a.getSupportFragmentManager().getFragments());
        c.postCreate(null).resume();
        System.out.println("DBG resume " + o.isFocused() + a.getSupportFragmentManager().getFragments());
        c.visible();
        System.out.println("DBG visible " + o.isFocused() + a.getSupportFragmentManager().getFragments());
        c.windowFocusChanged(true);
        System.out.println("DBG wf " + o.isFocused() + a.getSupportFragmentManager().getFragments());
    }
    @Test @Config(qualifiers = "w960dp-h540dp-land-television")
    public void tv() { p("tv"); }
    @Test @Config(qualifiers = "w960dp-h540dp-land")
    public void plain() { p("plain"); }
}
