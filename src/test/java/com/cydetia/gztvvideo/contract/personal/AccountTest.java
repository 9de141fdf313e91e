/*
 * Robolectric tests for the login screen, help centre and feedback screen, run against the stub
 * server from AppTest. Helpers read and set text by view id, click and let the looper run, and
 * scan the started-activity queue for a given screen. assertLoggedIn gathers every effect a
 * successful login must have: the toast, the FFTVApplication session fields, the saved token and
 * the jump to MainActivity. The password and device-id paths share that one check.
 */
package com.cydetia.gztvvideo.contract.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.home.MainActivity;
import com.cydetia.gztvvideo.stub.StubServer;
import com.cydetia.gztvvideo.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    private static final String PHONE = "13800000001";

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(16);
    }

    /**
     * Pops started intents until one targets class c, discarding any earlier ones on the way;
     * returns null once the queue is empty.
     */
    private static Intent started(Class<?> c) {
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; )
            if (c.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }

    private static void assertLoggedIn(AccountActivity a) {
        waitUntil("登录成功", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // All three must hold together: the session is flagged as logged in and reloading, and the
        // login screen closes itself.
        assertTrue(FFTVApplication.login && FFTVApplication.isReloading && a.isFinishing());
        assertEquals("VIP用户", FFTVApplication.account);
        assertEquals(StubServer.BASE + "poster/avatar.png", FFTVApplication.avatar);
        // The test phone 13800000001 appears with its middle four digits masked, giving
        // 138****0001.
        assertEquals("138****0001", FFTVApplication.mobile);
        assertEquals("v****@gztv.tv", FFTVApplication.email);
        // The server's end time is in seconds and the app keeps milliseconds, so it is multiplied
        // by 1000.
        assertEquals(server().account(PHONE).endTime * 1000, FFTVApplication.vipDate);
        // The token held in memory must match the one persisted under user_token in the private
        // user preferences.
        assertEquals(FFTVApplication.token, app().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_token", null));
        assertTrue(started(MainActivity.class) != null);
    }

    @Test
    public void passwordLogin() {
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("设备号:" + UserUtils.getUUID(app()), text(a, R.id.uuid_text));
        waitUntil("kf text", () -> text(a, R.id.kf_text).equals("客服微信：gztv-kf"));
        // Back first asks for confirmation; the dialog is dismissed so the login form stays
        // usable.
        a.onBackPressed();
        assertEquals("是否确认退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Empty phone, then empty password, then a wrong password: each is rejected with its own
        // toast.
        click(a, R.id.account_tv_login);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.account_et_login_account, PHONE);
        click(a, R.id.account_tv_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.account_et_login_password, "wrong");
        click(a, R.id.account_tv_login);
        waitUntil("wrong password", () -> "登录失败，账号或密码填写错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves the token empty.
        assertTrue(FFTVApplication.token.isEmpty());

        type(a, R.id.account_et_login_password, server().account(PHONE).password);
        click(a, R.id.account_tv_login);
        waitUntil("not a VIP", () -> text(a, R.id.login_toast).equals("您还未开通VIP会员")); // the seed gives no VIP time
        assertTrue(!FFTVApplication.login && !a.isFinishing());
        // The same click succeeds only after the account is granted 365 days of VIP.
        server().grantVip(PHONE, 365);
        click(a, R.id.account_tv_login);
        assertLoggedIn(a);
    }

    @Test
    public void deviceIdLogin() {
        // The device id is bound to the account on the server, so the device-id button logs in
        // without any typing.
        server().bindDevice(UserUtils.getUUID(app()), PHONE);
        server().grantVip(PHONE, 365);
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        click(a, R.id.account_tv_uuidlogin);
        assertLoggedIn(a);
    }

    @Test
    public void invalidSessionOpensLoginWithReason() {
        // A session the test expects to be rejected: MainActivity must clear it and start the
        // login screen.
        FFTVApplication.token = "expired";
        FFTVApplication.account = "old";
        Robolectric.buildActivity(MainActivity.class).setup();
        // A one-element array lets the lambda below store the intent it finds.
        Intent[] login = new Intent[1];
        waitUntil("login screen", () -> (login[0] = started(AccountActivity.class)) != null);
        assertEquals("", FFTVApplication.token);
        assertEquals("", FFTVApplication.account);
        // The login screen is built from the very intent MainActivity started, so the toast view
        // must show that intent's msg extra.
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class, login[0]).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_toast).getVisibility());
        assertEquals(login[0].getStringExtra("msg"), text(a, R.id.login_toast));
    }

    @Test
    public void helpCentreFocusesOptionAndLoadsQr() {
        HelpCenterActivity a = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        assertTrue(a.findViewById(R.id.option_help).isFocused());
        // option_online_problem is expected in the focus text colour while option_help holds
        // focus.
        assertEquals(a.getColor(R.color.colorTextFocus), ((TextView) a.findViewById(R.id.option_online_problem)).getCurrentTextColor());
        waitUntil("qr", () -> qrLoaded(a.findViewById(R.id.help_qr_code)));
    }

    /** The server's 16:9 picture, not the square rykfcode fallback */
    private static boolean qrLoaded(ImageView v) {
        // Returning false while the view holds no bitmap drawable keeps waitUntil polling.
        if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getWidth() > b.getHeight();
    }

    @Test
    public void feedbackSubmitsMacAndShowsAnswer() {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        String mac = UserUtils.getMac(app());
        assertEquals("MAC地址：" + mac, text(a, R.id.feed_back_mac));
        assertEquals("版本号：1.6.5", text(a, R.id.feed_back_Ver));
        assertTrue(text(a, R.id.feed_back_time).startsWith("报障时间："));
        waitUntil("answer", () -> a.findViewById(R.id.body).getVisibility() == View.VISIBLE);
        // The first feedback the stub server received must carry the same MAC the screen shows.
        assertEquals(mac, server().feedbacks().get(0).get("mac").getAsString());
        assertEquals("反馈ID：1001", text(a, R.id.feed_back_id));
        assertEquals("公网IP：127.0.0.1", text(a, R.id.feed_back_ip));
        // A single touch-down at (10, 10) is enough to close the screen.
        a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(a.isFinishing());
    }
}
