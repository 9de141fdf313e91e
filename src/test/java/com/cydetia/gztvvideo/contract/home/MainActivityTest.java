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
        View g = a.findViewById(R.id.home_title);
        System.out.println("F0 " + a.getWindow().getDecorView().findFocus() + " wf " + a.hasWindowFocus());
        for (int i = 0; i < 3; i++) { idle(50); System.out.println("F" + i + " " + a.getWindow().getDecorView().findFocus() + " wf " + a.hasWindowFocus() + " gridkids " + ((ViewGroup) g).getChildCount() + " focusable " + g.isFocusable()); }
        waitUntil("x", () -> texts(a.findViewById(R.id.home_view_pager)).size() > 10);
        System.out.println("TEXTS " + texts(a.getWindow().getDecorView()));
        System.out.println("RF " + g.requestFocus() + " " + a.getWindow().getDecorView().findFocus() + " " + g.hasFocus() + " " + g.isFocused()+ " cantake " + g.isShown() + " " + g.getWidth() + " " + g.isEnabled());
        idle(100);
        System.out.println("RF2 " + a.getWindow().getDecorView().findFocus() + " " + ((ViewGroup) g).getChildAt(0).requestFocus() + " " + a.getWindow().getDecorView().findFocus());
        for (View p = g; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) System.out.println("UP " + p + " hasFocus " + p.hasFocus() + " ff " + p.findFocus());
        System.out.println("ROOT " + (g.getRootView() == a.getWindow().getDecorView()) + " " + a.getWindow().getDecorView().findFocus());
        System.out.println("FOCUS " + a.getWindow().getDecorView().findFocus() + " touch " + a.getWindow().getDecorView().isInTouchMode());
        for (int k = 0; k < 3; k++) {
            View f = a.getWindow().getDecorView().findFocus();
            View n = f.focusSearch(View.FOCUS_RIGHT);
            n.requestFocus(View.FOCUS_RIGHT);
            idle(500);
            System.out.println("FOCUS " + a.getWindow().getDecorView().findFocus() + " " + texts(a.getWindow().getDecorView().findFocus()) + " page " + ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.home_view_pager)).getCurrentItem());
        }
        for (int k = 0; k < 3; k++) {
            View f = a.getWindow().getDecorView().findFocus();
            View n = f.focusSearch(View.FOCUS_DOWN);
            n.requestFocus(View.FOCUS_DOWN);
            idle(500);
            System.out.println("FOCUS " + a.getWindow().getDecorView().findFocus() + " " + texts(a.getWindow().getDecorView().findFocus()) + " page " + ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.home_view_pager)).getCurrentItem());
        }
    }
}
