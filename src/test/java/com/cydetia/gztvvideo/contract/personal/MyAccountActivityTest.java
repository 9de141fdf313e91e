/*
 * Tests the account screen of a logged-in VIP user: masked details, the three rows that open the
 * modify screen, and logout. It reuses the test phone and helpers of PersonalNewActivityTest.
 * After logout it builds a fresh personal screen to check that it is back in its logged-out state.
 */
package com.cydetia.gztvvideo.contract.personal;

import static com.cydetia.gztvvideo.contract.personal.PersonalNewActivityTest.PHONE;
import static com.cydetia.gztvvideo.contract.personal.PersonalNewActivityTest.assertStarts;
import static com.cydetia.gztvvideo.contract.personal.PersonalNewActivityTest.click;
import static com.cydetia.gztvvideo.contract.personal.PersonalNewActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w960dp-h540dp-land")
public class MyAccountActivityTest extends AppTest {

    @Test
    public void showsMaskedAccountOpensModifyScreensAndLogsOut() {
        server().grantVip(PHONE, 365);
        login(PHONE);
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("账号：VIP用户", text(a, R.id.my_account_name));
        assertEquals("手机号：138****0001", text(a, R.id.my_account_phone));
        assertEquals("邮箱：v****@gztv.tv", text(a, R.id.my_account_email));
        // The VIP expiry appears as a yyyy-MM-dd date inside fixed text; the exact date depends on
        // when the grant ran.
        assertTrue(text(a, R.id.my_account_vip).matches("会员\\d{4}-\\d{2}-\\d{2}到期"));

        // Each row holds the view to click, the title extra the modify screen must receive, and
        // the heading that screen then shows.
        Object[][] items = {{R.id.my_account_phone, ModifyAccountActivity.MODIFY_PHONE, "更换手机号"},
                {R.id.my_account_email, ModifyAccountActivity.MODIFY_EMAIL, "修改邮箱"},
                {R.id.my_account_password, ModifyAccountActivity.MODIFY_PASSWORD, "修改密码"}};
        for (Object[] item : items) {
            Intent modify = click(a, (int) item[0]);
            assertStarts(ModifyAccountActivity.class, modify);
            assertEquals(item[1], modify.getStringExtra("title"));
            // Building the modify screen from the captured intent checks that the extra really
            // drives its heading.
            assertEquals(item[2], text(Robolectric.buildActivity(ModifyAccountActivity.class, modify).setup().get(), R.id.title_text));
        }

        a.findViewById(R.id.my_account_logout).performClick();
        assertTrue(a.isFinishing());
        assertTrue(FFTVApplication.isLogout);
        assertEquals("", FFTVApplication.token);
        PersonalNewActivity p = Robolectric.buildActivity(PersonalNewActivity.class).setup().get();
        assertEquals("未登录", text(p, R.id.vid_account));
        assertEquals("立即登录", text(p, R.id.btn_my_account));
        // Once logged out, favourites lead to the login screen again.
        assertStarts(AccountActivity.class, click(p, R.id.btn_favorite));
    }
}
