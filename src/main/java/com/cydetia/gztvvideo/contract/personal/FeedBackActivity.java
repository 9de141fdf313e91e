/*
 * Shows a fault-report screen. It displays the device MAC, a fixed version label and the current
 * time, then sends a feedback request with the MAC and an empty second argument. A successful
 * reply fills in the feedback ID and public IP and reveals the body view. getKFurl separately
 * loads a support QR image from the check-setting reply, falling back to a bundled drawable if the
 * load fails. A wait dialog covers the feedback request, and any unconsumed touch closes the
 * screen.
 */
package com.cydetia.gztvvideo.contract.personal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.CheckSettingBean;
import com.cydetia.gztvvideo.bean.FeedbackBean;
import com.cydetia.gztvvideo.common.GlideApp;
import com.cydetia.gztvvideo.model.video.ry.AppUpdate;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.ui.dialog.WaitDialog;
import com.cydetia.gztvvideo.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackActivity extends Activity {

    @BindView(R.id.feed_qr_code)
    ImageView feed_qr_code;
    @BindView(R.id.feed_back_mac)
    TextView feed_back_mac;
    @BindView(R.id.feed_back_id)
    TextView feed_back_id;
    @BindView(R.id.feed_back_ip)
    TextView feed_back_ip;
    @BindView(R.id.feed_back_Ver)
    TextView feed_back_Ver;
    @BindView(R.id.feed_back_time)
    TextView feed_back_time;
    @BindView(R.id.body)
    View body;
    /**
     * Created in initView before the feedback request is sent. Both request callbacks dismiss it.
     */
    public WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(FeedBackActivity.this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed. Returning true marks
        // the event handled after finishing the activity.
        finish();
        return true;
    }

    private void initView() {
        getKFurl();
        waitDialog = new WaitDialog(this, 0);
        waitDialog.setCancleable(true);
        waitDialog.setMessage("提交中...");
        waitDialog.showDailog();

        // The pattern mixes 24-hour HH with the am/pm marker a; for example, 14:05:09 is printed
        // as 14:05:09 followed by the locale's PM text.
        SimpleDateFormat sdf01 = new SimpleDateFormat();
        sdf01.applyPattern("yyyy-MM-dd HH:mm:ss a");
        Date d = new Date();
        String mac= UserUtils.getMac(this);
        String time = sdf01.format(d);
        feed_back_mac.setText("MAC地址："+mac);
        feed_back_Ver.setText("版本号："+"1.6.5");
        feed_back_time.setText("报障时间："+time);
        // The second argument is sent as an empty string.
        RequestManager.getInstance().getFeedBackRequest(new Callback<FeedbackBean>() {

            @Override
            public void onResponse(Call<FeedbackBean> call, Response<FeedbackBean> response) {
                waitDialog.dismissDialog();
                FeedbackBean body = response.body();
                // If the body is null, the code is nonzero or the data is missing, the details
                // view stays hidden and only the dialog closes.
                if (body != null && body.getCode() == 0 && body.getData() != null) {
                    FeedbackBean.returnDetail  data = body.getData();

                    feed_back_id.setText("反馈ID："+data.getId());
                    feed_back_ip.setText("公网IP："+data.getIp());
                    // The qualified this is needed because the local FeedbackBean named body
                    // shadows the body view field.
                    FeedBackActivity.this.body.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FeedbackBean> call, Throwable t) {
                waitDialog.dismissDialog();
            }
        }, mac,"");
    }

    /**
     * Loads the support QR image only when the reply has code 0, non-null data and a non-empty
     * kf_url. Exceptions from a null body are caught, and a failed call leaves feed_qr_code as the
     * layout defines it.
     */
    private void getKFurl() {
        RequestManager.getInstance().getCheckSettingRequest(new Callback<CheckSettingBean>() {

            @Override
            public void onResponse(Call<CheckSettingBean> call, Response<CheckSettingBean> response) {

                try {
                    CheckSettingBean settingBean = response.body();
                    if (settingBean.getCode() == 0 && settingBean.getData() != null) {
                        AppUpdate data = settingBean.getData();
                        if (!TextUtils.isEmpty(data.kf_url)) {
                            // Turning off both the memory and disk caches forces a fresh download
                            // on every visit. The error drawable replaces the image if that
                            // download fails.
                            GlideApp.with(FeedBackActivity.this)
                                    .load(data.kf_url)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .error(R.drawable.rykfcode)
                                    .into(feed_qr_code);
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


    /**
     * A non-static inner holder for ip, mac and version with getters and setters. Because it is
     * non-static, each instance needs an enclosing FeedBackActivity.
     */
    public class feedBackBody {
        private String ip;
        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        private String mac;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        private String version;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
        feedBackBody() {
        }

        /**
         * Sets all three fields at once. The no-argument constructor leaves them null.
         */
        feedBackBody(String ip, String mac, String version) {
           this.ip=ip;
           this.mac=mac;
           this.version=version;
        }
    }

}
