/*
 * Application subclass that keeps a static reference to itself for getContext and holds app-wide
 * static state: screen size, session fields, VIP and contact data, and timing constants in
 * milliseconds. showLoginCheckError ends the session by blanking the session fields, storing an
 * empty token through UserUtils and restarting the task at AccountActivity with a message telling
 * the user the login has expired.
 */
package com.cydetia.gztvvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cydetia.gztvvideo.bean.BaseDataBean;
import com.cydetia.gztvvideo.contract.personal.AccountActivity;
import com.cydetia.gztvvideo.utils.UserUtils;

public class FFTVApplication extends Application {

    public static final int EC_LOGIN_CHECK_ERROR = 401;
    /**
     * Timer values are milliseconds: 10 * 1000 is ten seconds and 60 * 60 * 1000 is one hour.
     */
    public static final int LIVE_CHANGE_SOURCE_TIMER = 10 * 1000;
    public static final int LIVE_NO_ACTION_HOUR = 60 * 60 * 1000;
    public static final int PLAYER_CHANGE_SOURCE_TIMER = 10 * 1000;

    public static int screenWidth;
    public static int screenHeight;
    public static boolean isReloading;
    public static boolean reload1;
    public static int VIP_MODE;
    public static BaseDataBean baseDataBean;
    public static String wxkf;
    public static String wxkf_text;
    public static long cacheTime;

    public static String token = "";
    public static boolean login = false;
    public static String account = "";
    public static String avatar = "";
    /**
     * Epoch milliseconds; UiNew.getVipDay subtracts System.currentTimeMillis from it, so 0 shows
     * no days left.
     */
    public static long vipDate = 0;
    public static String authcode;
    public static String email;
    public static String mobile;
    public static boolean isLogout;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getContext returns null until the Application has been created.
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    public static void showLoginCheckError(Activity activity) {
        token = "";
        login = false;
        account = "";
        avatar = "";
        vipDate = 0;
        isLogout = true;
        UserUtils.putToken(activity, "");
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra("msg", "登录已失效，请重新登录");
        // NEW_TASK with CLEAR_TASK finishes every activity in the task, so back cannot return to a
        // screen that still assumes a login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
