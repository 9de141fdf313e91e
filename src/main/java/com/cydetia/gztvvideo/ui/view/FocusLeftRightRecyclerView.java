/*
 * Provides a horizontal RecyclerView for D-pad use that throttles left and right key presses and
 * scrolls one item width per accepted press. A press within 300 ms of the last accepted one, or
 * during layout, is consumed and dropped, and other keys pass through unchanged.
 */
package com.cydetia.gztvvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

public class FocusLeftRightRecyclerView extends RecyclerView {
    private long mLastKeyDownTime;

    public FocusLeftRightRecyclerView(Context context) {
        super(context);
    }

    public FocusLeftRightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long now = System.currentTimeMillis();

        if (event.getAction() == KeyEvent.ACTION_DOWN && getChildCount() != 0 && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
            if (!isComputingLayout() && now - mLastKeyDownTime > 300) {
                // The step is the first attached child's width, so it matches each item only when
                // all items have equal width.
                int distance = getChildAt(0).getWidth();
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    smoothScrollBy(distance, 0);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    smoothScrollBy(-distance, 0);
                }
                mLastKeyDownTime = now;
                // After the manual scroll the event still goes to the superclass, so normal focus
                // movement happens as well.
                return super.dispatchKeyEvent(event);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
