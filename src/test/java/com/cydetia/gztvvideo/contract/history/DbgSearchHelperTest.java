package com.cydetia.gztvvideo.contract.history;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class DbgSearchHelperTest extends AppTest {
    private void p(String q) {
        VideoHistoryRcActivity a = Robolectric.buildActivity(VideoHistoryRcActivity.class).setup().get();
        System.out.println("DBG " + q + " " + a.getResources().getBoolean(0x111002d) + " focus=" + a.findViewById(R.id.option_history).isFocused() + a.getSupportFragmentManager().getFragments());
    }
    @Test @Config(qualifiers = "w960dp-h540dp-land-television")
    public void tv() { p("tv"); }
    @Test @Config(qualifiers = "w960dp-h540dp-land-notouch")
    public void notouch() { p("notouch"); }
    @Test @Config(qualifiers = "w960dp-h540dp-land-television-notouch")
    public void both() { p("both"); }
}
