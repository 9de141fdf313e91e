/*
 * Shows one of three account-change screens, chosen by the "title" intent extra; each screen tells
 * the user to scan a QR code and contact customer service. onCreate binds the views and fills the
 * title and hint texts for the chosen mode. It then requests the settings whose kf_url supplies
 * the QR image.
 */
package com.cydetia.gztvvideo.contract.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.CheckSettingBean;
import com.cydetia.gztvvideo.common.GlideApp;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.model.video.ry.AppUpdate;
import com.cydetia.gztvvideo.network.RequestManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyAccountActivity extends BaseActivity {
    /**
     * These values are compared against the "title" extra in onCreate to pick the screen mode.
     */
    public static final String MODIFY_EMAIL = "modify_email";
    public static final String MODIFY_PHONE = "modify_phone";
    public static final String MODIFY_PASSWORD = "modify_password";

    @BindView(R.id.title_image)
    ImageView title_image;
    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.modify_account_text1)
    TextView modify_account_text1;
    @BindView(R.id.modify_account_text2)
    TextView modify_account_text2;
    @BindView(R.id.modify_qr_code)
    ImageView modify_qr_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_account);
        ButterKnife.bind(this);

        // The "title" extra must be present, because equals is called on it directly.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Email mode hides the second hint line, and password mode shows a hint to log in with the
        // new password. Any other value, including MODIFY_PHONE, falls through to the phone-number
        // mode.
        if (title.equals(MODIFY_EMAIL)) {
            title_text.setText("修改邮箱");
            modify_account_text1.setText("手机扫码，加客服更换邮箱");
            modify_account_text2.setVisibility(View.GONE);
        } else if (title.equals(MODIFY_PASSWORD)) {
            title_text.setText("修改密码");
            modify_account_text1.setText("手机扫码，加客服修改密码");
            modify_account_text2.setText("更换后请使用新密码进行登录");
            // Each branch sets the second line's visibility itself, so the result does not depend
            // on that view's state in the layout.
            modify_account_text2.setVisibility(View.VISIBLE);
        } else {
            title_text.setText("更换手机号");
            modify_account_text1.setText("手机扫码，加客服更换手机号");
            modify_account_text2.setText("更换后请使用新的手机号进行登录");
            modify_account_text2.setVisibility(View.VISIBLE);
        }
        getKFurl();
    }

    private void getKFurl() {
        RequestManager.getInstance().getCheckSettingRequest(new Callback<CheckSettingBean>() {
            @Override
            public void onResponse(Call<CheckSettingBean> call, Response<CheckSettingBean> response) {
                try {
                    CheckSettingBean mBean = response.body();
                    // Uses the same success test as the help center: code 0 and non-null data. Any
                    // exception, such as one from a null body, is printed and the QR view keeps
                    // its current drawable.
                    if (mBean.getCode() == 0 && mBean.getData() != null) {
                        AppUpdate bean = mBean.getData();
                        if (!TextUtils.isEmpty(bean.kf_url)) {
                            // Caches are bypassed so the current URL is fetched each time, and a
                            // load error shows the bundled rykfcode drawable.
                            GlideApp.with(ModifyAccountActivity.this).load(bean.kf_url).skipMemoryCache(true).
                                    diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.rykfcode).into(modify_qr_code);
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
