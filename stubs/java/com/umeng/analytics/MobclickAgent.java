// Stand-in for Umeng's MobclickAgent: page analytics the app does not depend on, so nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
