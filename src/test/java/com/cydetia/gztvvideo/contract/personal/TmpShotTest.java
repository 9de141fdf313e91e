package com.cydetia.gztvvideo.contract.personal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.vip.VipNewActivity;
import com.cydetia.gztvvideo.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class TmpShotTest extends AppTest {
    static void shot(Activity a, String name) throws Exception {
        idle(500);
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/personal_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    @Test
    public void shots() throws Exception {
        login("13800000001");
        StubServer.Account acc = server().account("13800000001");
        for (int id : new int[]{106, 105, 104, 103, 102}) acc.watchlog.addFirst(new StubServer.Watch(id, id * 100 + 1, 30, 100));
        PersonalNewActivity a = Robolectric.buildActivity(PersonalNewActivity.class).setup().get();
        waitUntil("h", () -> a.findViewById(R.id.history_video).getVisibility() == View.VISIBLE);
        shot(a, "in");
        shot(Robolectric.buildActivity(MyAccountActivity.class).setup().get(), "my");
        shot(Robolectric.buildActivity(SettingActivity.class).setup().get(), "set");
        shot(Robolectric.buildActivity(VipNewActivity.class).setup().get(), "vip");
    }
}
