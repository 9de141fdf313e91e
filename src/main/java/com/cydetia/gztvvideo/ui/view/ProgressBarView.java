/*
 * A ProgressBar that always passes the platform horizontal style attribute, so a layout gets a
 * flat bar without naming a style.
 */
package com.cydetia.gztvvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

// Horizontal download progress bar, 0..100.
public class ProgressBarView extends ProgressBar {
    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
