package com.cydetia.gztvvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetia.gztvvideo.contract.home.MainActivity;
import com.cydetia.gztvvideo.contract.personal.AccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FFTVApplicationTest extends AppTest {

    @Test
    public void staleSessionClearsItAndOpensLoginWithTheReason() {
        FFTVApplication.token = "stale";
        FFTVApplication.login = true;
        FFTVApplication.account = "old";
        FFTVApplication.vipDate = System.currentTimeMillis() + 86_400_000L;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] login = new Intent[1];
        waitUntil("login screen opened", () -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && AccountActivity.class.getName().equals(next.getComponent().getClassName())) login[0] = next;
            return login[0] != null;
        });
        assertEquals("", FFTVApplication.token);
        assertFalse(FFTVApplication.login);
        assertEquals("", FFTVApplication.account);
        assertEquals(0, FFTVApplication.vipDate);

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, login[0]).setup().get();
        TextView toast = account.findViewById(R.id.login_toast);
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals(login[0].getStringExtra("msg"), toast.getText().toString());
    }
}
