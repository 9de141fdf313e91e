/*
 * Shows the user's VIP status and a contact QR code. onCreate sets the status text from the stored
 * expiry time, then requests the server settings. When the reply has code 0, non-null data and a
 * non-empty kf_url, Glide loads that image into the QR view and falls back to the bundled rykfcode
 * drawable if loading fails. A failed request or an unreadable reply leaves the QR view as the
 * layout set it.
 */
package com.cydetia.gztvvideo.contract.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.CheckSettingBean;
import com.cydetia.gztvvideo.common.GlideApp;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.model.video.ry.AppUpdate;
import com.cydetia.gztvvideo.network.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//VIP会员：开通/续费通过客服二维码
public class VipNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ((TextView) findViewById(R.id.vip_state)).setText(getVipText());
        ImageView vip_qr_code = findViewById(R.id.vip_qr_code);
        // RequestManager posts callbacks to the main thread, so the Glide and view calls inside
        // need no thread switch.
        RequestManager.getInstance().getCheckSettingRequest(new Callback<CheckSettingBean>() {
            @Override
            public void onResponse(Call<CheckSettingBean> call, Response<CheckSettingBean> response) {
                // Any exception while reading the reply, such as a null body on an error status,
                // is printed and otherwise ignored.
                try {
                    CheckSettingBean mBean = response.body();
                    if (mBean.getCode() == 0 && mBean.getData() != null) {
                        AppUpdate bean = mBean.getData();
                        if (!TextUtils.isEmpty(bean.kf_url)) {
                            // Skipping both the memory and disk caches means a QR image changed on
                            // the server is fetched again on every visit.
                            GlideApp.with(VipNewActivity.this).load(bean.kf_url).skipMemoryCache(true).
                                    diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.rykfcode).into(vip_qr_code);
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

    public static String getVipText() {
        // vipDate is compared in epoch milliseconds, so a time at or before now, including 0,
        // counts as not a member.
        if (FFTVApplication.vipDate > System.currentTimeMillis()) {
            // Characters in the pattern that are not ASCII letters are kept as literal text around
            // the yyyy-MM-dd date, which is formatted in the device's default locale and time
            // zone.
            return new SimpleDateFormat("会员yyyy-MM-dd到期").format(new Date(FFTVApplication.vipDate));
        }
        return "您还未开通VIP会员";
    }
}
