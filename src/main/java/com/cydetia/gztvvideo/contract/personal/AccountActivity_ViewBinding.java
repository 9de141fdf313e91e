/*
 * Connects AccountActivity's annotated fields to views found under a root view, casting each one
 * to its field type. It attaches debounced click listeners that route the two login buttons to
 * onLoginClick and onUUIDLoginClick. unbind reverses this by clearing the fields and removing both
 * listeners. Because lookups search the given root, this binding must be built after the layout is
 * set.
 */
package com.cydetia.gztvvideo.contract.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetia.gztvvideo.R;

public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;

    private View accountTvLoginView;
    private View accountTvUuidloginView;

    /**
     * Uses the window's decor view as the root, so any view in the activity's content can be
     * found.
     */
    public AccountActivity_ViewBinding(AccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AccountActivity_ViewBinding(final AccountActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has the wrong type. The description string names
        // the field in that error.
        target.account_et_login_account = Utils.findRequiredViewAsType(source, R.id.account_et_login_account, "field 'account_et_login_account'", EditText.class);
        target.account_et_login_password = Utils.findRequiredViewAsType(source, R.id.account_et_login_password, "field 'account_et_login_password'", EditText.class);
        view = Utils.findRequiredView(source, R.id.account_tv_login, "field 'account_tv_login' and method 'onLoginClick'");
        target.account_tv_login = Utils.castView(view, R.id.account_tv_login, "field 'account_tv_login'", TextView.class);
        // Keeps the raw view so unbind can remove the listener after the field has been cleared.
        accountTvLoginView = view;
        // DebouncingOnClickListener drops repeat clicks until it re-enables itself on the main
        // thread, so a quick double press sends one login request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.account_tv_uuidlogin, "field 'account_tv_uuidlogin' and method 'onUUIDLoginClick'");
        target.account_tv_uuidlogin = Utils.castView(view, R.id.account_tv_uuidlogin, "field 'account_tv_uuidlogin'", TextView.class);
        accountTvUuidloginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUUIDLoginClick();
            }
        });

        target.account_root_login = Utils.findRequiredView(source, R.id.account_root_login, "field 'account_root_login'");
        target.uuid_text = Utils.findRequiredViewAsType(source, R.id.uuid_text, "field 'uuid_text'", TextView.class);
        target.kf_text = Utils.findRequiredViewAsType(source, R.id.kf_text, "field 'kf_text'", TextView.class);
        target.login_toast = Utils.findRequiredViewAsType(source, R.id.login_toast, "field 'login_toast'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // The target is nulled right after this check, so a second unbind call throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.account_et_login_account = null;
        target.account_et_login_password = null;
        target.account_tv_login = null;
        target.account_tv_uuidlogin = null;
        target.account_root_login = null;
        target.uuid_text = null;
        target.kf_text = null;
        target.login_toast = null;

        accountTvLoginView.setOnClickListener(null);
        accountTvLoginView = null;
        accountTvUuidloginView.setOnClickListener(null);
        accountTvUuidloginView = null;
    }
}
