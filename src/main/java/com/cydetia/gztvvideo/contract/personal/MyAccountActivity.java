/*
 * Shows the account name, VIP text, phone and email held in FFTVApplication static fields. The
 * phone, email and password rows open ModifyAccountActivity with the matching mode, and logout
 * resets the session fields and the stored token before closing. Focus starts on the phone row.
 */
package com.cydetia.gztvvideo.contract.personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.contract.vip.VipNewActivity;
import com.cydetia.gztvvideo.utils.UserUtils;

//我的账号
public class MyAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The texts are read only here, so values changed in ModifyAccountActivity appear only
        // when this screen is created again.
        setContentView(R.layout.activity_my_account);
        ((TextView) findViewById(R.id.my_account_name)).setText("账号：" + FFTVApplication.account);
        ((TextView) findViewById(R.id.my_account_vip)).setText(VipNewActivity.getVipText());
        ((TextView) findViewById(R.id.my_account_phone)).setText("手机号：" + FFTVApplication.mobile);
        ((TextView) findViewById(R.id.my_account_email)).setText("邮箱：" + FFTVApplication.email);
        findViewById(R.id.my_account_phone).setOnClickListener(v -> modify(ModifyAccountActivity.MODIFY_PHONE));
        findViewById(R.id.my_account_email).setOnClickListener(v -> modify(ModifyAccountActivity.MODIFY_EMAIL));
        findViewById(R.id.my_account_password).setOnClickListener(v -> modify(ModifyAccountActivity.MODIFY_PASSWORD));
        findViewById(R.id.my_account_logout).setOnClickListener(v -> logout());
        findViewById(R.id.my_account_phone).requestFocus();
    }

    private void modify(String title) {
        // Each tap starts a new screen above this one; this screen stays open underneath.
        Intent intent = new Intent(this, ModifyAccountActivity.class);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void logout() {
        // Resets the in-memory session: strings become empty or null and vipDate 0;
        // UserUtils.putToken then overwrites the saved token with an empty string.
        FFTVApplication.isLogout = true;
        FFTVApplication.login = false;
        FFTVApplication.token = "";
        FFTVApplication.account = "";
        FFTVApplication.avatar = "";
        FFTVApplication.vipDate = 0;
        FFTVApplication.authcode = null;
        FFTVApplication.email = null;
        FFTVApplication.mobile = null;
        UserUtils.putToken(this, "");
        // Closes only this screen once the session is cleared.
        finish();
    }
}
