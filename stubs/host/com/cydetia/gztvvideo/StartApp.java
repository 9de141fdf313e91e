package com.cydetia.gztvvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start command's host: Robolectric stands in for the device; launches each launcher entry, writes target/screen-home.png and target/screen-live.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp extends AppTest {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        for (ResolveInfo entry : app().getPackageManager().queryIntentActivities(main, 0)) {
            Intent intent = new Intent(main).setClassName(app(), entry.activityInfo.name);
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
            View root = controller.get().getWindow().getDecorView();
            GSYVideoView live = root.findViewById(R.id.surface_play);
            if (live != null) {
                waitUntil("live channel playing", () -> live.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
            } else {
                String tab = server().index().get(0).getAsJsonObject().get("channel_name").getAsString();
                waitUntil("home tab " + tab, () -> shows(root, tab));
            }
            for (int i = 0; i < 40; i++) { // posters
                Thread.sleep(25);
                idle(50);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(live != null ? "target/screen-live.png" : "target/screen-home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            controller.pause().stop().destroy();
        }
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
