/*
 * Each test starts from one known state set up before it runs. This matters because
 * FFTVApplication keeps its session in static fields and EventBus keeps a static default instance,
 * and both would otherwise outlive a test. Requests answer through callbacks, so helpers wait with
 * waitUntil, which alternates real sleeps with main-looper time so that work posted to that looper
 * gets to run. login builds on waitUntil to put the app into a signed-in state.
 */
package com.cydetia.gztvvideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.cydetia.gztvvideo.bean.UserBean;
import com.cydetia.gztvvideo.model.video.ry.User;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.stub.StubServer;
import com.cydetia.gztvvideo.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Base of the app's tests: stand-in server reset, streams registered, storage granted, logged out. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Both storage permissions: granted before every test and denied again by revokeStorage.
     */
    protected static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUpApp() {
        server().reset();
        // 120_000 is each stream's duration in ms (two minutes) and 0 its preparation delay.
        for (String url : server().streamUrls())
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(120_000, 0));
        ShadowChoreographer.setPaused(true);
        // Resets every session field that login fills, so a test starts logged out whatever the
        // test before it did.
        FFTVApplication.token = "";
        FFTVApplication.login = false;
        FFTVApplication.account = "";
        FFTVApplication.avatar = "";
        FFTVApplication.vipDate = 0;
        FFTVApplication.authcode = FFTVApplication.email = FFTVApplication.mobile = FFTVApplication.wxkf_text = null;
        FFTVApplication.isLogout = false;
        FFTVApplication.isReloading = false;
        try { // a fresh process's event bus: earlier tests' activities stay subscribed and would take the events
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(app()).grantPermissions(STORAGE);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static StubServer server() {
        return StubServer.get();
    }

    protected static void revokeStorage() {
        shadowOf(app()).denyPermissions(STORAGE);
    }

    /** Password login through RequestManager; fills the session as AccountActivity does (login only with VIP) */
    protected void login(String phone) {
        // A one-element array so the anonymous callback can hand back its result, which waitUntil
        // then polls.
        User[] user = new User[1];
        RequestManager.getInstance().getPassLoginRequest(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                // A failed call leaves user[0] null, so the wait below times out and fails the
                // test.
                user[0] = response.body().getData();
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
            }
        }, phone, server().account(phone).password);
        waitUntil("login " + phone, () -> user[0] != null);
        User u = user[0];
        FFTVApplication.authcode = u.getAuthcode();
        // The avatar changes only when the server sends one; otherwise the earlier value stays.
        if (!TextUtils.isEmpty(u.getAvatar())) FFTVApplication.avatar = u.getAvatar();
        // Email and mobile are masked through UserUtils, or shown as the not-set text when
        // missing.
        FFTVApplication.email = TextUtils.isEmpty(u.getEmail()) ? "未设置" : UserUtils.getSecretNumber(u.getEmail());
        FFTVApplication.mobile = TextUtils.isEmpty(u.getMobile()) ? "未设置" : UserUtils.getSecretNumber(u.getMobile());
        FFTVApplication.account = u.getNickname();
        FFTVApplication.token = u.getUser_token();
        // end_time is multiplied by 1000, so a value of 100 gives a vipDate of 100000. An empty
        // end_time leaves login false even though a token is set.
        boolean vip = !TextUtils.isEmpty(u.getEnd_time());
        FFTVApplication.vipDate = vip ? Long.parseLong(u.getEnd_time()) * 1000 : 0;
        FFTVApplication.login = vip;
    }

    /** Loops sleep 25 ms + main looper 16 ms until cond holds; fails after 10 s */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        // A wall-clock deadline: the looper time that idle advances does not count toward it.
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for: " + what);
            try {
                // The sleep gives other threads real time to answer; idle then runs whatever they
                // posted to the main looper.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(16);
        }
    }

    /** Advances the main looper's clock by ms, running what falls due */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
