/*
 * Shared UI helpers for the top bar and dialogs. configTopBar wires the search, history and mine
 * top-bar entries so each opens its screen on click and scales up when focused, and getVipDay
 * fills the top-bar VIP label from FFTVApplication.vipDate. Every focus effect goes through
 * setFocusAnimator, which replaces the view's focus listener, calls the FocusAction hook first and
 * then runs a grow-then-settle scale on focus and a shrink on blur.
 */
package com.cydetia.gztvvideo.common;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.history.VideoHistoryRcActivity;
import com.cydetia.gztvvideo.contract.personal.PersonalNewActivity;
import com.cydetia.gztvvideo.contract.search.SearchRcActivity;

public class UiNew {

    public static void configTopBar(Activity activity) {
        openOnClick(activity, R.id.top_bar_menu_root_search, SearchRcActivity.class);
        openOnClick(activity, R.id.top_bar_menu_root_history, VideoHistoryRcActivity.class);
        openOnClick(activity, R.id.top_bar_menu_root_mine, PersonalNewActivity.class);
    }

    private static void openOnClick(Activity activity, int id, Class<?> target) {
        // The id must exist in the activity's current layout; findViewById otherwise returns null
        // and the next calls throw.
        View view = activity.findViewById(id);
        setMenuFocusAnimator(activity, view, new FocusAction());
        view.setOnClickListener(v -> activity.startActivity(new Intent(activity, target)));
    }

    public static void getVipDay(Activity activity) {
        TextView view = activity.findViewById(R.id.top_bar_tv_vip_day);
        // Rounds up to whole days: left 1 ms gives (1 + 86399999) / 86400000 = 1 day, and left
        // 86400001 gives 2 days; zero or negative clears the label.
        long left = FFTVApplication.vipDate - System.currentTimeMillis();
        if (left > 0) {
            view.setText("VIP剩余" + ((left + 86399999L) / 86400000L) + "天");
        } else {
            view.setText("");
        }
    }

    public static void showBackPressNotice(Activity activity, String title, String message, String positiveText,
                                           String negativeText, DialogInterface.OnClickListener onPositive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Empty or null title and message are left out instead of showing a blank area.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        // Empty button texts fall back to OK and Cancel; the negative button has no listener, so
        // it only dismisses.
        builder.setPositiveButton(TextUtils.isEmpty(positiveText) ? "确定" : positiveText, onPositive);
        builder.setNegativeButton(TextUtils.isEmpty(negativeText) ? "取消" : negativeText, null);
        builder.show();
    }

    public static void setViewFocusScaleAnimator(View view, FocusAction action) {
        setFocusAnimator(view, action, 1.15f, 1.1f);
    }

    public static void setMenuFocusAnimator(Activity activity, View view, FocusAction action) {
        setFocusAnimator(view, action, 1.15f, 1.1f);
    }

    public static void setTextFocusAnimatorWithoutRound(Activity activity, View view, FocusAction action) {
        setFocusAnimator(view, action, 1.08f, 1.05f);
    }

    private static void setFocusAnimator(View view, FocusAction action, float max, float end) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                action.onFocus();
                // Grows from 1.0 to max over 200 ms, then settles from max to end over 100 ms
                // after a 200 ms delay, so the view rests at end.
                ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(1.0f, max).setDuration(200);
                ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(max, end).setDuration(100);
                ValueAnimator.AnimatorUpdateListener listener = animation -> {
                    // Once focus has gone, updates set no scale, so the shrink started on blur is
                    // not overwritten by a growth step.
                    if (view.isFocused()) {
                        view.setScaleX((float) animation.getAnimatedValue());
                        view.setScaleY((float) animation.getAnimatedValue());
                    } else {
                        valueAnimator1.cancel();
                    }
                };
                valueAnimator1.addUpdateListener(listener);
                valueAnimator2.addUpdateListener(listener);
                valueAnimator1.start();
                valueAnimator2.setStartDelay(200);
                valueAnimator2.start();
            } else {
                action.onLoseFocus();
                // Shrinks from the resting value end back to 1.0 over 200 ms.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(end, 1.0f).setDuration(200);
                valueAnimator.addUpdateListener(animation -> {
                    view.setScaleX((float) animation.getAnimatedValue());
                    view.setScaleY((float) animation.getAnimatedValue());
                });
                valueAnimator.start();
            }
        });
    }
}
