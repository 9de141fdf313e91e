/*
 * Binds PersonalNewActivity's view fields to views in its layout by id, and routes clicks on the
 * account, VIP box, history, five history item, favourite and setting views to the matching target
 * methods through debouncing listeners. All lookups happen at once in the constructor, which fails
 * on the first missing or mistyped view. Unbind, allowed once, nulls every bound field on the
 * target and then detaches the ten listeners through the private View fields, which are kept
 * because the target's own fields are already cleared by that point.
 */
package com.cydetia.gztvvideo.contract.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class PersonalNewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is how a repeated unbind is
     * detected.
     */
    private PersonalNewActivity target;

    /**
     * Each of these holds a view that has a click listener, apart from the target's field, so
     * unbind can still reach it after the target fields are nulled.
     */
    private View btnMyAccountView;
    private View btnPayVipBoxView;
    private View btnHistoryView;
    private View btnHistory1View;
    private View btnHistory2View;
    private View btnHistory3View;
    private View btnHistory4View;
    private View btnHistory5View;
    private View btnFavoriteView;
    private View btnSettingView;

    public PersonalNewActivity_ViewBinding(PersonalNewActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PersonalNewActivity_ViewBinding(final PersonalNewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // absent or the view has another type.
        target.text_vip_time = Utils.findRequiredViewAsType(source, R.id.text_vip_time, "field 'text_vip_time'", TextView.class);
        target.vid_account = Utils.findRequiredViewAsType(source, R.id.vid_account, "field 'vid_account'", TextView.class);
        target.user_avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'user_avatar'", ImageView.class);
        // Lookup and cast are split here because the same view also gets a listener; the
        // description names both field and method for the error message.
        view = Utils.findRequiredView(source, R.id.btn_my_account, "field 'btn_my_account' and method 'onAccountClick'");
        target.btn_my_account = Utils.castView(view, R.id.btn_my_account, "field 'btn_my_account'", Button.class);
        btnMyAccountView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double press calls
        // onAccountClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAccountClick();
            }
        });
        // The VIP box is the only VIP view given a click handler here.
        view = Utils.findRequiredView(source, R.id.btn_pay_vip_box, "field 'btn_pay_vip_box' and method 'onVipClick'");
        target.btn_pay_vip_box = Utils.castView(view, R.id.btn_pay_vip_box, "field 'btn_pay_vip_box'", RelativeLayout.class);
        btnPayVipBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVipClick();
            }
        });
        // btn_pay_vip and btn_pay_vip2 are bound as fields only, with no listener from this
        // binding.
        target.btn_pay_vip = Utils.findRequiredViewAsType(source, R.id.btn_pay_vip, "field 'btn_pay_vip'", RelativeLayout.class);
        target.btn_pay_vip2 = Utils.findRequiredViewAsType(source, R.id.btn_pay_vip2, "field 'btn_pay_vip2'", RelativeLayout.class);
        // The history header and each of the five history items below call their own method, one
        // listener per id.
        view = Utils.findRequiredView(source, R.id.btn_history, "field 'btn_history' and method 'onHistoryClick'");
        target.btn_history = Utils.castView(view, R.id.btn_history, "field 'btn_history'", RelativeLayout.class);
        btnHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistoryClick();
            }
        });
        // The numbered item methods follow the id suffix: btn_history_1 calls onHistoryItemClick1,
        // and so on up to 5.
        view = Utils.findRequiredView(source, R.id.btn_history_1, "field 'btn_history_1' and method 'onHistoryItemClick1'");
        target.btn_history_1 = Utils.castView(view, R.id.btn_history_1, "field 'btn_history_1'", RelativeLayout.class);
        btnHistory1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistoryItemClick1();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_history_2, "field 'btn_history_2' and method 'onHistoryItemClick2'");
        target.btn_history_2 = Utils.castView(view, R.id.btn_history_2, "field 'btn_history_2'", RelativeLayout.class);
        btnHistory2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistoryItemClick2();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_history_3, "field 'btn_history_3' and method 'onHistoryItemClick3'");
        target.btn_history_3 = Utils.castView(view, R.id.btn_history_3, "field 'btn_history_3'", RelativeLayout.class);
        btnHistory3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistoryItemClick3();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_history_4, "field 'btn_history_4' and method 'onHistoryItemClick4'");
        target.btn_history_4 = Utils.castView(view, R.id.btn_history_4, "field 'btn_history_4'", RelativeLayout.class);
        btnHistory4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistoryItemClick4();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_history_5, "field 'btn_history_5' and method 'onHistoryItemClick5'");
        target.btn_history_5 = Utils.castView(view, R.id.btn_history_5, "field 'btn_history_5'", RelativeLayout.class);
        btnHistory5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistoryItemClick5();
            }
        });
        // The favourite view calls onCollectClick, a different name from its field.
        view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btn_favorite' and method 'onCollectClick'");
        target.btn_favorite = Utils.castView(view, R.id.btn_favorite, "field 'btn_favorite'", RelativeLayout.class);
        btnFavoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCollectClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btn_setting' and method 'onSettingClick'");
        target.btn_setting = Utils.castView(view, R.id.btn_setting, "field 'btn_setting'", RelativeLayout.class);
        btnSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingClick();
            }
        });
        // The last four views, including feedback and help, are bound as fields only, without
        // click handling here.
        target.history_title = Utils.findRequiredViewAsType(source, R.id.history_title, "field 'history_title'", LinearLayout.class);
        target.history_video = Utils.findRequiredViewAsType(source, R.id.history_video, "field 'history_video'", LinearLayout.class);
        target.btn_feedback = Utils.findRequiredViewAsType(source, R.id.btn_feedback, "field 'btn_feedback'", RelativeLayout.class);
        target.btn_help = Utils.findRequiredViewAsType(source, R.id.btn_help, "field 'btn_help'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PersonalNewActivity target = this.target;
        // The guard runs before anything is cleared, and target is nulled first, so a second call
        // always throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled so the activity stops referencing its views after unbind.
        target.text_vip_time = null;
        target.vid_account = null;
        target.user_avatar = null;
        target.btn_my_account = null;
        target.btn_pay_vip_box = null;
        target.btn_pay_vip = null;
        target.btn_pay_vip2 = null;
        target.btn_history = null;
        target.btn_history_1 = null;
        target.btn_history_2 = null;
        target.btn_history_3 = null;
        target.btn_history_4 = null;
        target.btn_history_5 = null;
        target.btn_favorite = null;
        target.btn_setting = null;
        target.history_title = null;
        target.history_video = null;
        target.btn_feedback = null;
        target.btn_help = null;

        // Listeners are detached through the kept View references, since the target fields were
        // just nulled; each reference is then dropped.
        btnMyAccountView.setOnClickListener(null);
        btnMyAccountView = null;
        btnPayVipBoxView.setOnClickListener(null);
        btnPayVipBoxView = null;
        btnHistoryView.setOnClickListener(null);
        btnHistoryView = null;
        btnHistory1View.setOnClickListener(null);
        btnHistory1View = null;
        btnHistory2View.setOnClickListener(null);
        btnHistory2View = null;
        btnHistory3View.setOnClickListener(null);
        btnHistory3View = null;
        btnHistory4View.setOnClickListener(null);
        btnHistory4View = null;
        btnHistory5View.setOnClickListener(null);
        btnHistory5View = null;
        btnFavoriteView.setOnClickListener(null);
        btnFavoriteView = null;
        btnSettingView.setOnClickListener(null);
        btnSettingView = null;
    }
}
