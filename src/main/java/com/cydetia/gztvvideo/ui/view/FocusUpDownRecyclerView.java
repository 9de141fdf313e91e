/*
 * Provides a RecyclerView that keeps D-pad focus inside itself on up and down presses. For each
 * such press it asks FocusFinder for the next focusable view in that direction within this view.
 * If there is none, it re-focuses the current child and consumes the key; otherwise normal
 * dispatch moves focus.
 */
package com.cydetia.gztvvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FocusUpDownRecyclerView extends RecyclerView {

    public FocusUpDownRecyclerView(Context context) {
        super(context);
    }

    public FocusUpDownRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View nextView = null;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // The direct child holding focus; it may be null when focus is elsewhere.
                    View focusedChild = getFocusedChild();
                    // Any exception from FocusFinder is swallowed and leaves nextView null, so it
                    // is handled like reaching the edge.
                    try {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            nextView = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_UP);
                        } else {
                            nextView = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_DOWN);
                        }
                    } catch (Exception e) {

                    }
                    // no further item in this direction: keep focus on the current child
                    if (nextView == null) {
                        if (focusedChild != null) focusedChild.requestFocus();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
