/*
 * Renders TitleSeekBar at 400x50 px with progress 90 under native graphics and checks single
 * pixels. Built with the two-argument constructor and null attributes, it must leave the top row
 * empty; built with the one-argument constructor, it must paint the progress colour. It also
 * checks that DOWN on an empty FocusUpDownRecyclerView is reported as handled.
 */
package com.cydetia.gztvvideo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.cydetia.gztvvideo.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleSeekBarTest extends AppTest {

    private static Bitmap draw(TitleSeekBar bar) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 50);
        bar.setProgress(90);
        Bitmap bitmap = Bitmap.createBitmap(400, 50, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void thePreviewThumbStaysOnTheBar() {
        Bitmap bitmap = draw(new TitleSeekBar(app(), null));
        for (int x = 0; x < 400; x++) {
            // A pixel value of 0 is fully transparent.
            assertEquals("top row at x=" + x, 0, bitmap.getPixel(x, 0)); // above the time label: nothing drawn
        }
    }

    @Test
    public void aBarMadeInCodeDrawsItsProgress() {
        Bitmap bitmap = draw(new TitleSeekBar(app()));
        // The sample point is x=100 and y=40 (50-8-2), and the expected colour is fully opaque
        // (alpha FF).
        assertEquals(0xFFFF7F33, bitmap.getPixel(100, 50 - 8 - 2)); // the progress part of the bar
    }

    @Test
    public void downOnAnEmptyUpDownListIsConsumed() {
        FocusUpDownRecyclerView list = new FocusUpDownRecyclerView(app());
        // A true result means the list consumed the key even though it has no children.
        assertTrue(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
    }
}
