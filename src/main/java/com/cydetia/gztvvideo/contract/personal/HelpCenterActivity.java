/*
 * Shows the help-center screen: it binds its views, gives the help option a focus animation that
 * recolors the online-problem text, and fetches a customer-service QR image. onCreate sets the
 * layout before binding, because binding looks views up in the inflated layout. It then starts the
 * settings request and finally moves focus to the help option. The request's callback loads the
 * returned kf_url into the QR image view.
 */
package com.cydetia.gztvvideo.contract.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.CheckSettingBean;
import com.cydetia.gztvvideo.common.FocusAction;
import com.cydetia.gztvvideo.common.GlideApp;
import com.cydetia.gztvvideo.common.UiNew;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.model.video.ry.AppUpdate;
import com.cydetia.gztvvideo.network.RequestManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//帮助中心
public class HelpCenterActivity extends BaseActivity {
    @BindView(R.id.option_help)
    LinearLayout option_help;
    @BindView(R.id.option_online_problem)
    TextView option_online_problem;
    @BindView(R.id.help_qr_code)
    ImageView help_qr_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        ButterKnife.bind(this);
        initView();
        option_help.requestFocus();
    }

    private void initView() {
        UiNew.setTextFocusAnimatorWithoutRound(this, option_help, new FocusAction() {
            @Override
            public void onFocus() {
                // The text color follows the focus state of option_help, not of the text view
                // itself, so the text appears highlighted whenever the surrounding row has focus.
                option_online_problem.setTextColor(getResources().getColor(R.color.colorTextFocus));
            }

            @Override
            public void onLoseFocus() {
                option_online_problem.setTextColor(getResources().getColor(R.color.colorTextNormalRc));
            }
        });
        getKFurl();
    }

    private void getKFurl() {
        RequestManager.getInstance().getCheckSettingRequest(new Callback<CheckSettingBean>() {
            @Override
            public void onResponse(Call<CheckSettingBean> call, Response<CheckSettingBean> response) {
                try{
                    CheckSettingBean mBean = response.body();
                    // Only a code of 0 with non-null data counts as success. A null body throws
                    // inside the try and is caught and printed, so the QR view is left as it was.
                    if(mBean.getCode()==0&&mBean.getData()!=null) {
                        AppUpdate bean =mBean.getData();
                        if(!TextUtils.isEmpty(bean.kf_url)) {
                            // Memory and disk caching are both skipped, so each visit downloads
                            // the image at the current URL; if the load fails, the bundled
                            // rykfcode drawable is shown instead.
                            GlideApp.with(HelpCenterActivity.this).load(bean.kf_url).skipMemoryCache(true).
                                    diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.rykfcode).into(help_qr_code);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<CheckSettingBean> call, Throwable t) {

            }
        });
    }
}
