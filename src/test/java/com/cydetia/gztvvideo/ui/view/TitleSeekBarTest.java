package com.cydetia.gztvvideo.ui.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cydetia.gztvvideo.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleSeekBarTest extends AppTest {

    @Test
    public void thePreviewThumbStaysOnTheBar() {
        TitleSeekBar bar = new TitleSeekBar(app(), null);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 50);
        bar.setProgress(90);
        Bitmap bitmap = Bitmap.createBitmap(400, 50, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        for (int x = 0; x < 400; x++) {
            assertEquals("top row at x=" + x, 0, bitmap.getPixel(x, 0)); // above the time label: nothing drawn
        }
    }
}
