/*
 * Provides a ViewPager that pages on vertical swipes by handing the standard horizontal logic
 * touch events with their axes swapped. It also has a transformer that fades pages and slides them
 * vertically. onInterceptTouchEvent swaps the event back after the check because the same
 * MotionEvent then goes on to children. onTouchEvent leaves it swapped since the pager consumes
 * it.
 */
package com.cydetia.gztvvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    public MyViewPager(@NonNull Context context) {
        this(context, null);
    }

    public MyViewPager(@NonNull Context context,
                       @Nullable AttributeSet attrs) {
        super(context, attrs);
        // true reverses the drawing order of pages.
        setPageTransformer(true, new DefaultTransformer());
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapEvent(ev));
        swapEvent(ev);
        return intercepted;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapEvent(ev));
    }

    // Swaps the x and y coordinates, scaled to the view's size, so that vertical swipes page the view
    private MotionEvent swapEvent(MotionEvent event) {
        float pointBx=getWidth();
        float pointBy = getHeight();

        float pointAx = event.getY();
        float pointAy = event.getX();
        // The y position becomes a fraction of the height and is re-scaled across the width, and
        // likewise x; in a 1000x500 view a touch at (200, 400) becomes (800, 100). Applying the
        // swap twice restores the original point.
        float scaleX = pointAx / pointBy;
        float scaleY = pointAy / pointBx;
        event.setLocation(scaleX * pointBx, scaleY * pointBy);
        return event;
    }
    public class DefaultTransformer implements ViewPager.PageTransformer {
        public static final String TAG = "simple";

        @Override
        public void transformPage(@NonNull View view, float position) {
            float alpha;
            // Alpha falls linearly from 1 at the centre to 0 one full page away in either
            // direction; pages at or beyond that are invisible.
            if (0.0f <= position && position <= 1.0f) {
                alpha = 1.0f - position;
            } else if (-1.0f < position && position < 0.0f) {
                alpha = position + 1.0f;
            } else {
                alpha = 0.0f;
            }
            view.setAlpha(alpha);
            // Offsetting by -position times width cancels ViewPager's horizontal placement, and
            // position times height stacks the pages vertically instead.
            view.setTranslationX(view.getWidth() * -position);
            view.setTranslationY(position * view.getHeight());

        }

    }
}
