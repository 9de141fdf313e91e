package com.cydetia.gztvvideo.contract.history;

import android.view.View;
import androidx.test.platform.app.InstrumentationRegistry;
import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w960dp-h540dp-land")
public class DbgSearchHelperTest extends AppTest {
    @Test
    public void dbg() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        System.out.println("DBG00 " + org.robolectric.shadows.ShadowWindowManagerGlobal.getInTouchMode());
        idle(16);
        System.out.println("DBG01 " + org.robolectric.shadows.ShadowWindowManagerGlobal.getInTouchMode());
        VideoHistoryRcActivity a = Robolectric.buildActivity(VideoHistoryRcActivity.class).setup().get();
        View o = a.findViewById(R.id.option_history);
        System.out.println("DBG focused=" + o.isFocused() + " touch=" + o.isInTouchMode() + " focusable=" + o.isFocusable() + " findFocus=" + a.getWindow().getDecorView().findFocus() + " frags=" + a.getSupportFragmentManager().getFragments());
        o.requestFocus();
        idle(50);
        System.out.println("DBG1 " + a.getSupportFragmentManager().executePendingTransactions() + a.getSupportFragmentManager().getFragments() + " tv=" + Integer.toHexString(((android.widget.TextView) a.findViewById(R.id.option_history_tv)).getCurrentTextColor()) + " a=" + a.getSupportFragmentManager().findFragmentByTag("history_fragment"));
        System.out.println("DBG2 focused=" + o.isFocused() + " frags=" + a.getSupportFragmentManager().getFragments());
    }
}
