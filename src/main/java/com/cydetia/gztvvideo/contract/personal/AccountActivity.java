/*
 * Runs the login screen, which offers two ways in: an account and password, or the device ID. Each
 * way sends a request through RequestManager and reads the UserBean reply with the same branching.
 * When the server accepts the login, the profile fields go into static fields on FFTVApplication,
 * and the auth code and token are stored locally. Success then sets the reload flag, opens
 * MainActivity and finishes this screen. A reply with no end time shows its message in the inline
 * login_toast view instead of a toast. ButterKnife binds the views in onCreate, so binding has to
 * happen before initView touches them.
 */
package com.cydetia.gztvvideo.contract.personal;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.CheckSettingBean;
import com.cydetia.gztvvideo.bean.UserBean;
import com.cydetia.gztvvideo.common.FocusAction;
import com.cydetia.gztvvideo.common.UiNew;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.contract.home.MainActivity;
import com.cydetia.gztvvideo.model.Model;
import com.cydetia.gztvvideo.model.account.LoginResult;
import com.cydetia.gztvvideo.model.video.ry.AppUpdate;
import com.cydetia.gztvvideo.model.video.ry.User;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.utils.ShareUitls;
import com.cydetia.gztvvideo.utils.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.account_et_login_account)
    EditText account_et_login_account;
    @BindView(R.id.account_et_login_password)
    EditText account_et_login_password;
    @BindView(R.id.account_tv_login)
    TextView account_tv_login;
    @BindView(R.id.account_tv_uuidlogin)
    TextView account_tv_uuidlogin;
    @BindView(R.id.account_root_login)
    View account_root_login;
    @BindView(R.id.uuid_text)
    TextView uuid_text;
    @BindView(R.id.kf_text)
    TextView kf_text;
    /**
     * Inline message area. It is hidden on create and at the start of each login attempt. It is
     * shown for a "msg" intent extra or when a login result carries expiration 0.
     */
    @BindView(R.id.login_toast)
    TextView login_toast;

    /**
     * Holds the dialog from the latest showProgressDialog call. dismissProgressDialog closes only
     * this one, so a second show replaces the reference to the first dialog.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Binding must come before initView, because initView writes to uuid_text and kf_text,
        // which stay null until they are bound.
        ButterKnife.bind(AccountActivity.this);
        initView();

        login_toast.setVisibility(View.GONE);
        // A caller can pass a "msg" extra to explain why this screen opened. If the extra is
        // missing or empty, the message area stays hidden.
        String msg =getIntent().getStringExtra("msg");
        if(!TextUtils.isEmpty(msg))
        {
            login_toast.setText(msg);
            login_toast.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The label uses the same UserUtils.getUUID value that identifies this device.
        uuid_text.setText("设备号:" + UserUtils.getUUID(this));
        // Both FocusAction overrides only call super, so focusing a button adds just the scale
        // animation from setBtnFocusAnimator.
        setBtnFocusAnimator(account_tv_login, new FocusAction() {
            @Override
            public void onFocus() {
                super.onFocus();
            }
        });
        setBtnFocusAnimator(account_tv_uuidlogin, new FocusAction() {
            @Override
            public void onFocus() {
                super.onFocus();
            }
        });
        getKftext();
    }

    /**
     * Uses the cached FFTVApplication.wxkf_text when it is non-empty and skips the network.
     * Otherwise it fetches the about settings and caches the contact text for later screens. An
     * empty reply or a failed call leaves kf_text as the layout defines it.
     */
    private void getKftext() {
        if (!TextUtils.isEmpty(FFTVApplication.wxkf_text)) {
            kf_text.setText("客服微信：" + FFTVApplication.wxkf_text);
        }
        else
            {
                RequestManager.getInstance().getAboutUrl(new Callback<CheckSettingBean>() {

                    @Override
                    public void onResponse(Call<CheckSettingBean> call, Response<CheckSettingBean> response) {

                        // The catch covers a null body or data and leaves the contact line
                        // unchanged.
                        try {
                            CheckSettingBean settingBean = response.body();
                            if (settingBean.getCode() == 0 && settingBean.getData() != null) {
                                AppUpdate data = settingBean.getData();

                                if (!TextUtils.isEmpty(data.getKf_text())) {
                                    FFTVApplication.wxkf_text = data.getKf_text();
                                    kf_text.setText("客服微信：" + FFTVApplication.wxkf_text);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckSettingBean> call, Throwable t) {
                    }
                });
            }

    }


    @Override
    public void onBackPressed() {
        // Back opens a confirmation notice, and only its confirm listener finishes the activity.
        UiNew.showBackPressNotice(AccountActivity.this,
                "是否确认退出？", "", "", "",
                (dialog, which) -> {
                    finish();
                });
    }


    /**
     * On focus gain, the view scales from 1.0 to 1.15 over 200 ms, then settles from 1.15 to 1.1
     * over 100 ms. On focus loss, it returns from 1.1 to 1.0 over 200 ms. The gain animators
     * cancel themselves once the view has lost focus, so a late frame cannot overwrite the shrink.
     */
    private void setBtnFocusAnimator(final View view, FocusAction action) {
        view.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                action.onFocus();
                ValueAnimator an1 = ValueAnimator.ofFloat(1.0f, 1.15f).setDuration(200);
                ValueAnimator an2 = ValueAnimator.ofFloat(1.15f, 1.1f).setDuration(100);

                an1.addUpdateListener(animation -> {
                    if (view.isFocused()) {
                        view.setScaleX((float) animation.getAnimatedValue());
                        view.setScaleY((float) animation.getAnimatedValue());
                    } else {
                        an1.cancel();
                    }
                });

                an2.addUpdateListener(animation -> {
                    if (view.isFocused()) {
                        view.setScaleX((float) animation.getAnimatedValue());
                        view.setScaleY((float) animation.getAnimatedValue());
                    } else {
                        an2.cancel();
                    }
                });
                an1.start();
                // The delay equals an1's 200 ms duration, so an2 starts just as an1 finishes.
                an2.setStartDelay(200);
                an2.start();
            } else {
                action.onLoseFocus();
                // The shrink always starts at 1.1, the resting scale after a gain, whatever scale
                // the view had at that moment.
                ValueAnimator animator = ValueAnimator.ofFloat(1.1f, 1.0f).setDuration(200);
                animator.addUpdateListener(animation -> {
                    view.setScaleX((float) animation.getAnimatedValue());
                    view.setScaleY((float) animation.getAnimatedValue());
                });
                animator.start();
            }
        });
    }

    /**
     * Both fields are trimmed before checking. If either is empty, a toast is shown and no request
     * is sent. The username and password are captured by the callback, which saves them after a
     * successful login.
     */
    @OnClick(R.id.account_tv_login)
    public void onLoginClick() {

        login_toast.setVisibility(View.GONE);

        String username = account_et_login_account.getText().toString().trim();
        String password = account_et_login_password.getText().toString().trim();
        if (username.isEmpty()) {
            toast("手机号不能为空");
            return;
        }

        if (password.isEmpty()) {
            toast("密码不能为空");
            return;
        }

        showProgressDialog("正在登录...");
        try {
            // Pauses the calling thread for one second before sending. An interrupt is rethrown as
            // an unchecked exception.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        RequestManager.getInstance().getPassLoginRequest(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                dismissProgressDialog();
                // The result starts as a failure with the network message. Each branch below
                // overwrites it.
                LoginResult result = new LoginResult();
                result.setSuccess(false);
                result.setMessage("登录失败, 请检查网络");

                UserBean body = response.body();
                try {
                    // A code of 0 with error "0" means the login was accepted. Error "2" passes
                    // the server's own message through. Anything else gets the wrong-credentials
                    // message.
                    if (body.getCode() == 0 && body.getData().getError().equals("0")) {
                        User data = body.getData();
                        FFTVApplication.authcode = data.getAuthcode();
                        // The auth code is kept in memory and also persisted under the key
                        // "UserAutoCode".
                        ShareUitls.putUserString(AccountActivity.this, "UserAutoCode", data.getAuthcode());

                        if (data.getAvatar() != null && !data.getAvatar().equals(""))
                            FFTVApplication.avatar = data.getAvatar();
                        // The email and mobile are passed through getSecretNumber before display.
                        // A missing value gets a not-set placeholder instead.
                        if (data.getEmail() != null && !data.getEmail().equals(""))
                            FFTVApplication.email =UserUtils.getSecretNumber(data.getEmail());
                        else FFTVApplication.email = "未设置";

                        if(TextUtils.isEmpty( data.getMobile()))
                            FFTVApplication.mobile="未设置";
                        else
                        FFTVApplication.mobile =UserUtils.getSecretNumber(data.getMobile());

                        FFTVApplication.account = data.getNickname();

                        FFTVApplication.token =data.getUser_token();
                        // The token is stored both in memory and through UserUtils before the
                        // end-time check, so it is kept even when the login is later treated as
                        // failed.
                        UserUtils.putToken(AccountActivity.this, data.getUser_token());

                        // end_time is a string of seconds and is converted to milliseconds; for
                        // example, "86400" becomes 86400000. If the text is not a number,
                        // Long.parseLong throws, and the catch below sets expiration -1.
                        if (data.getEnd_time() != null && !data.getEnd_time().equals("")) {
                            result.setSuccess(true);
                            result.setMessage("登录成功");
                            result.setExpirationDate(Long.parseLong(data.getEnd_time()) * 1000);
                            FFTVApplication.vipDate =Long.parseLong(data.getEnd_time()) * 1000;
                        } else {

                            // With no end time the login counts as failed, even though the profile
                            // and token are already stored. Expiration 0 marks this case for
                            // inline display.
                            result.setSuccess(false);
                            result.setMessage(body.getData().getMsg());
                            result.setExpirationDate(0);
                            FFTVApplication.vipDate =0;

                        }
                    } else if (body.getCode() == 0 && body.getData().getError().equals("2")) {
                        result.setExpirationDate(-1);
                        result.setMessage(body.getData().getMsg());
                    } else {
                        result.setExpirationDate(-1);
                        result.setMessage("登录失败，账号或密码填写错误");
                    }
                } catch (Exception e) {
                    // 发生异常，显示错误信息
                    e.printStackTrace();
                    result.setExpirationDate(-1);
                    result.setMessage("登录失败，请检查网络");
                }

                // Expiration 0 comes only from the no-end-time branch, so only that message goes
                // to login_toast. Every other outcome, success included, uses a toast.
                if (result.getExpirationDate() == 0) {
                    login_toast.setText(result.getMessage());
                    login_toast.setVisibility(View.VISIBLE);
                } else
                    toast(result.getMessage());

                // Only a successful login marks the user logged in, saves the entered credentials
                // through Model, sets isReloading, and replaces this screen with MainActivity.
                if (result.isSuccess()) {
                    FFTVApplication.login = true;
                    FFTVApplication.isLogout = false;


                    Model.getData().setAccount(AccountActivity.this, username);
                    Model.getData().setPassword(AccountActivity.this, password);

                    FFTVApplication.isReloading =true;
                    Intent intent = new Intent(AccountActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }


            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                dismissProgressDialog();
            }
        }, username, password);
    }

    /**
     * Follows the same flow as onLoginClick but needs no input and passes only the callback. It
     * differs in its fallback message ("设备号登录失败") and in not saving any credentials through Model
     * on success.
     */
    @OnClick(R.id.account_tv_uuidlogin)
    public void onUUIDLoginClick() {
        login_toast.setVisibility(View.GONE);
        showProgressDialog("正在登录...");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        RequestManager.getInstance().getUdidLoginRequest(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                dismissProgressDialog();
                LoginResult result = new LoginResult();
                result.setSuccess(false);
                result.setMessage("登录失败, 请检查网络");

                UserBean body = response.body();
                try {
                    if (body.getCode() == 0 && body.getData().getError().equals("0")) {
                        User data = body.getData();
                        FFTVApplication.authcode = data.getAuthcode();
                        ShareUitls.putUserString(AccountActivity.this, "UserAutoCode", data.getAuthcode());

                        if (data.getAvatar() != null && !data.getAvatar().equals(""))
                            FFTVApplication.avatar = data.getAvatar();
                        if (data.getEmail() != null && !data.getEmail().equals(""))
                            FFTVApplication.email =UserUtils.getSecretNumber(data.getEmail());
                        else FFTVApplication.email = "未设置";

                        if(TextUtils.isEmpty( data.getMobile()))
                            FFTVApplication.mobile="未设置";
                        else
                            FFTVApplication.mobile =UserUtils.getSecretNumber(data.getMobile());

                        FFTVApplication.account = data.getNickname();


                        FFTVApplication.token =data.getUser_token();
                        UserUtils.putToken(AccountActivity.this, data.getUser_token());

                        if (data.getEnd_time() != null && !data.getEnd_time().equals("")) {
                            result.setSuccess(true);
                            result.setMessage("登录成功");
                            result.setExpirationDate(Long.parseLong(data.getEnd_time()) * 1000);
                            FFTVApplication.vipDate =Long.parseLong(data.getEnd_time()) * 1000;
                        } else {

                            result.setSuccess(false);
                            result.setMessage(body.getData().getMsg());
                            result.setExpirationDate(0);
                            FFTVApplication.vipDate =0;

                        }
                    } else if (body.getCode() == 0 && body.getData().getError().equals("2")) {
                        result.setExpirationDate(-1);
                        result.setMessage(body.getData().getMsg());
                    } else {
                        result.setExpirationDate(-1);
                        result.setMessage("设备号登录失败");
                    }
                } catch (Exception e) {
                    // 发生异常，显示错误信息
                    e.printStackTrace();
                    result.setExpirationDate(-1);
                    result.setMessage("登录失败，请检查网络");
                }

                // As in the password path, expiration 0 selects the inline message area.
                if (result.getExpirationDate() == 0) {
                    login_toast.setText(result.getMessage());
                    login_toast.setVisibility(View.VISIBLE);
                } else
                    toast(result.getMessage());

                if (result.isSuccess()) {
                    FFTVApplication.login = true;
                    FFTVApplication.isLogout = false;
                    FFTVApplication.isReloading =true;
                    Intent intent = new Intent(AccountActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }


            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }



    private void showProgressDialog(String message) {
        // The last two arguments are indeterminate=false and cancelable=false, so back cannot
        // dismiss the dialog. Only dismissProgressDialog closes it.
        mProgressDialog = ProgressDialog.show(this, "", message, false, false);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check covers a dismiss call made before any dialog was shown.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void toast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

}
