package com.cydetia.gztvvideo.contract.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MainActivityTest extends AppTest {

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void explore() {
        FFTVApplication.isReloading = false;
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 40; i++) idle(50);
        waitUntil("x", () -> texts(a.findViewById(R.id.home_view_pager)).size() > 10);
        System.out.println("TEXTS " + texts(a.getWindow().getDecorView()));
        System.out.println("FOCUS " + a.getCurrentFocus() + " touch " + a.getWindow().getDecorView().isInTouchMode());
        for (int k = 0; k < 3; k++) {
            View f = a.getCurrentFocus();
            View n = f.focusSearch(View.FOCUS_RIGHT);
            n.requestFocus(View.FOCUS_RIGHT);
            idle(500);
            System.out.println("FOCUS " + a.getCurrentFocus() + " page " + ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.home_view_pager)).getCurrentItem());
        }
        for (int k = 0; k < 3; k++) {
            View f = a.getCurrentFocus();
            View n = f.focusSearch(View.FOCUS_DOWN);
            n.requestFocus(View.FOCUS_DOWN);
            idle(500);
            System.out.println("FOCUS " + a.getCurrentFocus() + " page " + ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.home_view_pager)).getCurrentItem());
        }
    }
}
