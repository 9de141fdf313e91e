/*
 * Builds the TV profile screen: account name and avatar, VIP status, up to five recent
 * watch-history cards, and menu entries for history, favorites, settings, help and feedback.
 * onCreate binds views and wires focus handlers through initView, and onResume refreshes the data
 * through loadDate. loadDate fills static fields from FFTVApplication and fetches the watch log
 * asynchronously. The response is turned by getVideoHistory and batchGetVideo into historyList,
 * which setHistoryVideoData renders into the card slots. The card click handlers read historyList
 * by index and pass the entry to the detail screen as a sticky EventBus event.
 */
package com.cydetia.gztvvideo.contract.personal;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.bean.PageListBean;
import com.cydetia.gztvvideo.common.FocusAction;
import com.cydetia.gztvvideo.common.GlideApp;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.contract.history.VideoHistory;
import com.cydetia.gztvvideo.contract.history.VideoHistoryAdapter;
import com.cydetia.gztvvideo.contract.history.VideoHistoryRcActivity;
import com.cydetia.gztvvideo.contract.home.MainActivity;
import com.cydetia.gztvvideo.contract.vip.VipNewActivity;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.model.video.ry.Actor;
import com.cydetia.gztvvideo.model.video.ry.PageList;
import com.cydetia.gztvvideo.model.video.ry.VideoChapter;
import com.cydetia.gztvvideo.model.video.ry.VideoInfo;
import com.cydetia.gztvvideo.network.RequestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalNewActivity extends BaseActivity {

    @BindView(R.id.text_vip_time)
    TextView text_vip_time;
    @BindView(R.id.vid_account)
    TextView vid_account;
    @BindView(R.id.user_avatar)
    ImageView user_avatar;
    @BindView(R.id.btn_my_account)
    Button btn_my_account;

    /**
     * Focusable container for the VIP purchase prompt; btn_pay_vip and btn_pay_vip2 inside it are
     * two variants of the prompt that the focus handler and loadDate switch between.
     */
    @BindView(R.id.btn_pay_vip_box)
    RelativeLayout btn_pay_vip_box;
    @BindView(R.id.btn_pay_vip)
    RelativeLayout btn_pay_vip;
    @BindView(R.id.btn_pay_vip2)
    RelativeLayout btn_pay_vip2;
    /**
     * "All history" entry; loadDate shows it only when the watch log holds more than five entries,
     * the number of card slots.
     */
    @BindView(R.id.btn_history)
    RelativeLayout btn_history;
    /**
     * Five fixed history card slots; slot N shows historyList entry N-1, and each slot expects
     * children in the order cover image, title text, progress text, then a focus overlay at index
     * 3.
     */
    @BindView(R.id.btn_history_1)
    RelativeLayout btn_history_1;
    @BindView(R.id.btn_history_2)
    RelativeLayout btn_history_2;
    @BindView(R.id.btn_history_3)
    RelativeLayout btn_history_3;
    @BindView(R.id.btn_history_4)
    RelativeLayout btn_history_4;
    @BindView(R.id.btn_history_5)
    RelativeLayout btn_history_5;
    @BindView(R.id.btn_favorite)
    RelativeLayout btn_favorite;
    @BindView(R.id.btn_setting)
    RelativeLayout btn_setting;
    /**
     * Rebuilt from scratch on each successful watch-log response; the slot click handlers index
     * straight into it.
     */
    private List<VideoHistory> historyList;
    private VideoHistoryAdapter mVideoHistoryAdapter;
    /**
     * Up-focus target for history cards and menu entries; it is applied only when set to a view id
     * other than -1.
     */
    private int upFocus = -1;

    @BindView(R.id.history_title)
    LinearLayout history_title;
    @BindView(R.id.history_video)
    LinearLayout history_video;

    @BindView(R.id.btn_feedback)
    RelativeLayout btn_feedback;
    @BindView(R.id.btn_help)
    RelativeLayout btn_help;

    public static final String UP_FOCUS = "up_focus";

    /**
     * ButterKnife.bind must follow setContentView so the bound ids can be found. initView must
     * follow binding because it installs listeners on the bound views. The initial focus request
     * makes btn_my_account's focus handler run at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);

        initView();
        btn_my_account.requestFocus();
    }

    /**
     * Reloading here rather than in onCreate refreshes the account, VIP and history state each
     * time the user returns from login, purchase or playback screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDate();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Logged-in users open the history list. Otherwise a toast is shown and the account screen is
     * opened.
     */
    @OnClick(R.id.btn_history)
    public void onHistoryClick() {
        Intent intent;
        if (FFTVApplication.login) {
            intent = new Intent(this, VideoHistoryRcActivity.class);
        } else {
            Toast.makeText(this, "请先登录账号", Toast.LENGTH_LONG).show();
            intent = new Intent(this, AccountActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the current task, so the account screen
            // becomes its root and Back cannot return here without logging in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }

    @OnClick(R.id.btn_favorite)
    public void onCollectClick() {
        Intent intent;
        if (FFTVApplication.login) {
            intent = new Intent(this, VideoHistoryRcActivity.class);
            // Same screen as the history list; the "tag" extra set to "favorite" is what makes it
            // show favorites.
            intent.putExtra("tag", "favorite");
        } else {
            Toast.makeText(this, "请先登录账号", Toast.LENGTH_LONG).show();
            intent = new Intent(this, AccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }

    @OnClick(R.id.btn_pay_vip_box)
    public void onVipClick() {
        Intent intent;
        if (FFTVApplication.login) {
            intent = new Intent(this, VipNewActivity.class);
        } else {
            Toast.makeText(this, "请先登录账号", Toast.LENGTH_LONG).show();
            intent = new Intent(this, AccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }

    /**
     * Started for a result with request code 200; no login check guards this entry.
     */
    @OnClick(R.id.btn_setting)
    public void onSettingClick() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivityForResult(intent, 200);
    }

    @OnClick(R.id.btn_my_account)
    public void onAccountClick() {
        Intent intent;
        // This gate tests whether the account string is non-empty rather than the login flag used
        // by the other buttons.
        if (!FFTVApplication.account.equals("")) {
            intent = new Intent(this, MyAccountActivity.class);
        } else {
            Toast.makeText(this, "请先登录账号", Toast.LENGTH_LONG).show();
            intent = new Intent(this, AccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }

    /**
     * Slot 1 maps to index 0, and so on up to slot 5 at index 4. loadDate hides any slot with no
     * matching entry, so only a visible slot's index is within historyList.
     */
    @OnClick(R.id.btn_history_1)
    public void onHistoryItemClick1() {
        valiPlayer(historyList.get(0));
    }

    @OnClick(R.id.btn_history_2)
    public void onHistoryItemClick2() {
        valiPlayer(historyList.get(1));
    }

    @OnClick(R.id.btn_history_3)
    public void onHistoryItemClick3() {
        valiPlayer(historyList.get(2));
    }

    @OnClick(R.id.btn_history_4)
    public void onHistoryItemClick4() {
        valiPlayer(historyList.get(3));
    }

    @OnClick(R.id.btn_history_5)
    public void onHistoryItemClick5() {
        valiPlayer(historyList.get(4));
    }

    /**
     * Back is consumed on key-up: it starts MainActivity and returns true, so the default back
     * handling never runs. This activity is not finished here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void initView() {
        setBtnFocusAnimator(btn_my_account, new FocusAction() {
            @Override
            public void onFocus() {
                btn_my_account.setTextColor(getResources().getColor(R.color.white));
                btn_my_account.setBackground(getResources().getDrawable(R.drawable.bg_my_account_btn_focus));
            }

            @Override
            public void onLoseFocus() {
                btn_my_account.setTextColor(getResources().getColor(R.color.text_my_gray));
                btn_my_account.setBackground(getResources().getDrawable(R.drawable.bg_my_account_btn_losefocus));
            }
        });

        // Pointing up-focus at itself keeps the focus on the account button when Up is pressed.
        btn_my_account.setNextFocusUpId(R.id.btn_my_account);

        setPayVipBtnFocusAnimator(btn_pay_vip_box, new FocusAction() {
            @Override
            public void onFocus() {
                // vipDate is compared against the current epoch time in milliseconds. A value at
                // or before now counts as no active VIP, so the focused variant btn_pay_vip2 is
                // shown. With an active VIP both variants stay hidden.
                if (FFTVApplication.vipDate <= System.currentTimeMillis()) {
                    btn_pay_vip.setVisibility(View.GONE);
                    btn_pay_vip2.setVisibility(View.VISIBLE);
                } else {
                    btn_pay_vip.setVisibility(View.GONE);
                    btn_pay_vip2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoseFocus() {
                if (FFTVApplication.vipDate <= System.currentTimeMillis()) {
                    btn_pay_vip.setVisibility(View.VISIBLE);
                    btn_pay_vip2.setVisibility(View.GONE);
                } else {
                    btn_pay_vip.setVisibility(View.GONE);
                    btn_pay_vip2.setVisibility(View.GONE);
                }
            }
        });

        // Fixed links so Down from the VIP box goes to the first history card and Left goes back
        // to the account button.
        btn_pay_vip_box.setNextFocusDownId(R.id.btn_history_1);
        btn_pay_vip_box.setNextFocusLeftId(R.id.btn_my_account);

        setVideoHistoryFocusAnimator(btn_history_1);
        setVideoHistoryFocusAnimator(btn_history_2);
        setVideoHistoryFocusAnimator(btn_history_3);
        setVideoHistoryFocusAnimator(btn_history_4);
        setVideoHistoryFocusAnimator(btn_history_5);

        // Each menu entry is expected to have an ImageView at child 0 and a TextView at child 1;
        // the casts below depend on that layout order. Only the history entry also swaps its icon
        // background.
        setMenuFocusAnimator(btn_history, new FocusAction() {
            @Override
            public void onFocus() {
                ((ImageView) btn_history.getChildAt(0)).setImageResource(R.mipmap.qbls1);
                ((ImageView) btn_history.getChildAt(0)).setBackgroundResource(R.drawable.bg_all_history_btn);
                ((TextView) btn_history.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorPersonalFocus));
            }

            @Override
            public void onLoseFocus() {
                ((ImageView) btn_history.getChildAt(0)).setImageResource(R.mipmap.qbls);
                ((ImageView) btn_history.getChildAt(0)).setBackgroundResource(R.drawable.bg_all_history_normal);
                ((TextView) btn_history.getChildAt(1)).setTextColor(getResources().getColor(R.color.text_my_gray));
            }
        });
        setMenuFocusAnimator(btn_favorite, new FocusAction() {
            @Override
            public void onFocus() {
                ((ImageView) btn_favorite.getChildAt(0)).setImageResource(R.mipmap.wdsc1);
                ((TextView) btn_favorite.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorPersonalFocus));
            }

            @Override
            public void onLoseFocus() {
                ((ImageView) btn_favorite.getChildAt(0)).setImageResource(R.mipmap.wdsc);
                ((TextView) btn_favorite.getChildAt(1)).setTextColor(getResources().getColor(R.color.text_my_gray));
            }
        });
        setMenuFocusAnimator(btn_setting, new FocusAction() {
            @Override
            public void onFocus() {
                ((ImageView) btn_setting.getChildAt(0)).setImageResource(R.mipmap.sz1);
                ((TextView) btn_setting.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorPersonalFocus));
            }

            @Override
            public void onLoseFocus() {
                ((ImageView) btn_setting.getChildAt(0)).setImageResource(R.mipmap.sz);
                ((TextView) btn_setting.getChildAt(1)).setTextColor(getResources().getColor(R.color.text_my_gray));
            }
        });

        setMenuFocusAnimator(btn_help, new FocusAction() {
            @Override
            public void onFocus() {
                ((ImageView) btn_help.getChildAt(0)).setImageResource(R.mipmap.kf1);
                ((TextView) btn_help.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorPersonalFocus));
            }

            @Override
            public void onLoseFocus() {
                ((ImageView) btn_help.getChildAt(0)).setImageResource(R.mipmap.kf);
                ((TextView) btn_help.getChildAt(1)).setTextColor(getResources().getColor(R.color.text_my_gray));
            }
        });
        setMenuFocusAnimator(btn_feedback, new FocusAction() {
            @Override
            public void onFocus() {
                ((ImageView) btn_feedback.getChildAt(0)).setImageResource(R.mipmap.gz1);
                ((TextView) btn_feedback.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorPersonalFocus));
            }

            @Override
            public void onLoseFocus() {
                ((ImageView) btn_feedback.getChildAt(0)).setImageResource(R.mipmap.gz);
                ((TextView) btn_feedback.getChildAt(1)).setTextColor(getResources().getColor(R.color.text_my_gray));
            }
        });

        // Help and feedback use plain listeners; each click opens its screen with no login check.
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalNewActivity.this, HelpCenterActivity.class);
                startActivity(intent);
            }
        });

        btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalNewActivity.this, FeedBackActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * On focus, action.onFocus runs first, then the button grows from 1.0 to 1.1 over 300 ms.
     * OvershootInterpolator makes it pass 1.1 briefly before settling. On focus loss it shrinks
     * from 1.1 back to 1.0 without the overshoot. A null action only skips the styling.
     */
    private void setBtnFocusAnimator(final Button button, final FocusAction action) {
        button.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (null != action) {
                    action.onFocus();
                }
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.1f).setDuration(300);
                valueAnimator.addUpdateListener(animation -> {
                    // Frames are skipped once the activity is finishing, so no scale updates run
                    // while it is closing.
                    if (!isFinishing()) {
                        button.setScaleX((float) animation.getAnimatedValue());
                        button.setScaleY((float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.setInterpolator(new OvershootInterpolator());
                valueAnimator.start();
            } else {
                if (null != action) {
                    action.onLoseFocus();
                }
                // The shrink always starts from 1.1, whatever scale the grow animation had reached
                // when focus left.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.1f, 1.0f).setDuration(300);
                valueAnimator.addUpdateListener(animation -> {
                    if (!isFinishing()) {
                        button.setScaleX((float) animation.getAnimatedValue());
                        button.setScaleY((float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();
            }
        });
    }

    /**
     * Same grow and shrink scheme as setBtnFocusAnimator, but typed as View so it works on the VIP
     * RelativeLayout.
     */
    private void setPayVipBtnFocusAnimator(final View view, final FocusAction action) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (null != action) {
                    action.onFocus();
                }
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.1f).setDuration(300);
                valueAnimator.addUpdateListener(animation -> {
                    if (!isFinishing()) {
                        view.setScaleX((float) animation.getAnimatedValue());
                        view.setScaleY((float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.setInterpolator(new OvershootInterpolator());
                valueAnimator.start();
            } else {
                if (null != action) {
                    action.onLoseFocus();
                }
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.1f, 1.0f).setDuration(300);
                valueAnimator.addUpdateListener(animation -> {
                    if (!isFinishing()) {
                        view.setScaleX((float) animation.getAnimatedValue());
                        view.setScaleY((float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();
            }
        });
    }

    /**
     * Styles a history card on focus: child 1 title is selected and recolored, child 2 progress
     * text gets the focus background, and child 3 overlay scales in from 0 to 1 over 200 ms. Focus
     * loss reverses each of these.
     */
    private void setVideoHistoryFocusAnimator(final ViewGroup group) {
        group.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Selection state is set on the title so views that react to the selected state,
                // such as a marquee TextView, respond to focus.
                group.getChildAt(1).setSelected(true);
                ((TextView) group.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorVideoCardTextFocus));
                ((TextView) group.getChildAt(1)).setBackgroundResource(R.drawable.bg_video_title_corner);
                ((TextView) group.getChildAt(2)).setBackgroundResource(R.drawable.bg_video_item_flag_text_focus);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.1f).setDuration(300);
                valueAnimator.addUpdateListener(animation -> {
                    // If focus leaves mid-animation the grow is cancelled, so it cannot keep
                    // writing scale values while the shrink animation runs.
                    if (group.isFocused()) {
                        group.setScaleX((float) animation.getAnimatedValue());
                        group.setScaleY((float) animation.getAnimatedValue());
                    } else {
                        valueAnimator.cancel();
                    }
                });
                valueAnimator.setInterpolator(new OvershootInterpolator());
                valueAnimator.start();

                // The overlay at child 3 animates from 0 to full size, so it is invisible until
                // the card is focused.
                ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
                valueAnimator1.addUpdateListener(animation -> {
                    group.getChildAt(3).setScaleX((float) animation.getAnimatedValue());
                    group.getChildAt(3).setScaleY((float) animation.getAnimatedValue());
                });
                valueAnimator1.start();
            } else {
                group.getChildAt(1).setSelected(false);
                ((TextView) group.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorVideoCardTextNormal));
                ((TextView) group.getChildAt(1)).setBackgroundColor(Color.argb(0, 0, 0, 0));
                ((TextView) group.getChildAt(2)).setBackgroundResource(R.drawable.bg_video_item_flag_text);
                // Unfocus shrinks from 1.1 to 1.0 in 200 ms, faster than the 300 ms grow.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.1f, 1.0f).setDuration(200);
                valueAnimator.addUpdateListener(animation -> {
                    group.setScaleX((float) animation.getAnimatedValue());
                    group.setScaleY((float) animation.getAnimatedValue());
                });
                valueAnimator.start();

                ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(200);
                valueAnimator1.addUpdateListener(animation -> {
                    group.getChildAt(3).setScaleX((float) animation.getAnimatedValue());
                    group.getChildAt(3).setScaleY((float) animation.getAnimatedValue());
                });
                valueAnimator1.start();
            }
        });

        // Applied only when upFocus holds a real id; with -1 the default focus search decides what
        // Up reaches.
        if (upFocus != -1) {
            group.setNextFocusUpId(upFocus);
        }
    }

    private void setMenuFocusAnimator(final ViewGroup group, final FocusAction action) {
        setMenuFocusAnimator(group, action, false);
    }

    /**
     * Menu entries use a two-step pop: 1.0 to 1.15 in 200 ms, then 1.15 to 1.1 in 100 ms, for 300
     * ms in all. needUpFocus controls whether upFocus is also installed. action must not be null,
     * since it is called without a check.
     */
    private void setMenuFocusAnimator(final ViewGroup group, final FocusAction action, boolean needUpFocus) {
        group.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                action.onFocus();
                // Two animators are used instead of one interpolator. The second one starts after
                // a 200 ms delay, so it begins right as the first ends.
                ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(1.0f, 1.15f).setDuration(200);
                ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(1.15f, 1.1f).setDuration(100);
                valueAnimator1.addUpdateListener(animation -> {
                    if (group.isFocused()) {
                        group.setScaleX((float) animation.getAnimatedValue());
                        group.setScaleY((float) animation.getAnimatedValue());
                    } else {
                        valueAnimator1.cancel();
                    }
                });

                valueAnimator2.addUpdateListener(animation -> {
                    if (group.isFocused()) {
                        group.setScaleX((float) animation.getAnimatedValue());
                        group.setScaleY((float) animation.getAnimatedValue());
                    } else {
                        valueAnimator2.cancel();
                    }
                });
                valueAnimator1.start();
                // The delay must be set before start; both animators cancel themselves if focus is
                // lost before they finish.
                valueAnimator2.setStartDelay(200);
                valueAnimator2.start();

            } else {
                action.onLoseFocus();
                // Losing focus returns the entry from 1.1 to 1.0 in 200 ms without any focus
                // check.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.1f, 1.0f).setDuration(200);
                valueAnimator.addUpdateListener(animation -> {
                    group.setScaleX((float) animation.getAnimatedValue());
                    group.setScaleY((float) animation.getAnimatedValue());
                });
                valueAnimator.start();
            }
        });
        if (needUpFocus) {
            if (upFocus != -1) {
                group.setNextFocusUpId(upFocus);
            }
        }
    }

    /**
     * Fills the account and VIP views from FFTVApplication synchronously, then requests the watch
     * log. The history cards are updated only when that callback runs.
     */
    private void loadDate() {
        if (!FFTVApplication.avatar.equals("")) {
            // The avatar is loaded only when the stored value is non-empty and contains "http".
            // Any other value leaves the layout's default image. Glide may cache the image both in
            // memory and on disk.
            if (FFTVApplication.avatar.indexOf("http") >= 0) {
                GlideApp.with(this).load(FFTVApplication.avatar)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(user_avatar);
            }
        }
        // A non-empty account string is treated as logged in. The account name is shown, and the
        // button text switches between the "my account" label and the "log in" label.
        if (!FFTVApplication.account.equals("")) {
            vid_account.setText(FFTVApplication.account);
            vid_account.setVisibility(View.VISIBLE);
            btn_my_account.setText("我的账号");
        } else {
            btn_my_account.setText("立即登录");
            vid_account.setText(R.string.unLogin_username);
        }

        // An active VIP (expiry later than now) hides both purchase variants.
        if (FFTVApplication.vipDate > System.currentTimeMillis()) {
            // Chinese characters are not pattern letters, so SimpleDateFormat copies them
            // literally around the yyyy-MM-dd date of the expiry.
            SimpleDateFormat sdf = new SimpleDateFormat("会员yyyy-MM-dd到期");
            Date date = new Date(FFTVApplication.vipDate);
            text_vip_time.setText(sdf.format(date));
            btn_pay_vip.setVisibility(View.GONE);
            btn_pay_vip2.setVisibility(View.GONE);
        } else {
            text_vip_time.setText("您还未开通VIP会员");
            // Right from the account button leads to the VIP box only when there is no active VIP,
            // since only then is a purchase prompt shown.
            btn_my_account.setNextFocusRightId(R.id.btn_pay_vip_box);
            btn_pay_vip.setVisibility(View.VISIBLE);
            btn_pay_vip2.setVisibility(View.GONE);
        }
        text_vip_time.setVisibility(View.GONE);
        // Asynchronous watch-log request; Retrofit delivers the callback on Android's main thread,
        // so the views can be updated directly.
        RequestManager.getInstance().getWatchlogRequest(new Callback<PageListBean>() {
            @Override
            public void onResponse(Call<PageListBean> call, Response<PageListBean> response) {
                PageList list = null;
                // A null body, for example from a non-2xx response, leaves every history view as
                // it was.
                PageListBean pageListBean = response.body();
                if (pageListBean != null) {
                    // The login-check error code is handed to FFTVApplication.showLoginCheckError.
                    // Code 0 with data fills the cards. Any other code hides the history section.
                    if (pageListBean.getCode() == FFTVApplication.EC_LOGIN_CHECK_ERROR) {
                        FFTVApplication.showLoginCheckError(PersonalNewActivity.this);
                    } else if (pageListBean.getCode() == 0) {
                        list = pageListBean.getData();
                        if (list != null && list.getList() != null && !list.getList().isEmpty()) {
                            // A new list replaces the old one before conversion, so entries never
                            // pile up across onResume reloads.
                            historyList = new ArrayList<>();
                            getVideoHistory(list);
                            history_title.setVisibility(View.VISIBLE);
                            history_video.setVisibility(View.VISIBLE);
                            // Each slot is filled only if the list reaches it. For example, with 3
                            // entries, slots 1 to 3 are shown, slots 4 and 5 are hidden, and the
                            // all-history entry stays hidden. If conversion yielded nothing, the
                            // whole section is hidden again.
                            if (historyList.size() > 0) {
                                setHistoryVideoData(btn_history_1, historyList.get(0));
                                btn_history_1.setVisibility(View.VISIBLE);
                            } else {
                                history_title.setVisibility(View.GONE);
                                history_video.setVisibility(View.GONE);
                                btn_history_1.setVisibility(View.GONE);
                            }
                            if (historyList.size() > 1) {
                                setHistoryVideoData(btn_history_2, historyList.get(1));
                                btn_history_2.setVisibility(View.VISIBLE);
                            } else {
                                btn_history_2.setVisibility(View.GONE);
                            }
                            if (historyList.size() > 2) {
                                setHistoryVideoData(btn_history_3, historyList.get(2));
                                btn_history_3.setVisibility(View.VISIBLE);
                            } else {
                                btn_history_3.setVisibility(View.GONE);
                            }
                            if (historyList.size() > 3) {
                                setHistoryVideoData(btn_history_4, historyList.get(3));
                                btn_history_4.setVisibility(View.VISIBLE);
                            } else {
                                btn_history_4.setVisibility(View.GONE);
                            }
                            if (historyList.size() > 4) {
                                setHistoryVideoData(btn_history_5, historyList.get(4));
                                btn_history_5.setVisibility(View.VISIBLE);
                            } else {
                                btn_history_5.setVisibility(View.GONE);
                            }
                            // The all-history entry appears only when there are more entries than
                            // the five slots can show.
                            if (historyList.size() > 5) {
                                btn_history.setVisibility(View.VISIBLE);
                            } else {
                                btn_history.setVisibility(View.GONE);
                            }
                        } else {
                            history_title.setVisibility(View.GONE);
                            history_video.setVisibility(View.GONE);
                        }
                    } else {
                        history_title.setVisibility(View.GONE);
                        history_video.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<PageListBean> call, Throwable t) {
                // On network failure the views keep their previous state, and the error is only
                // logged.
                Log.e("RYTV_LOG", "load videohistory error ", t);
            }
        }, 1);
    }

    /**
     * Turns each VideoInfo into a VideoHistory, appended to historyList in server order. It takes
     * chapter details from the first chapter and the URL from the first entry of that chapter's
     * resource map. Every entry also carries the page metadata and a Video built by batchGetVideo.
     */
    private void getVideoHistory(PageList list) {
        try {
            List<VideoInfo> history_list = list.getList();
            for (int i = 0; i < history_list.size(); i++) {
                VideoHistory history = new VideoHistory();
                history.setVideoId(history_list.get(i).getVideo_id());
                history.setTitle(history_list.get(i).getVideo_name());
                history.setLastPosition(history_list.get(i).getTime());
                history.setDuration(history_list.get(i).getTotal_time());
                history.setPicUrl(history_list.get(i).getCover());
                List<VideoChapter> videoChapters = history_list.get(i).getChapters();
                // With an empty chapter list, the chapter id, subtitle and URL stay unset on the
                // history entry.
                if (!videoChapters.isEmpty()) {
                    VideoChapter chapter = videoChapters.get(0);
                    // iterator().next() throws NoSuchElementException on an empty resource map.
                    // The catch below then ends the loop and keeps only the entries built before
                    // it.
                    Map.Entry<String, String> sourcesEntry = chapter.getResource_url().entrySet().iterator().next();
                    history.setChapterId(videoChapters.get(0).getChapter_id());
                    history.setSubTitle(videoChapters.get(0).getTitle());
                    history.setUrl(sourcesEntry.getValue());
                }

                // The same page number, page count and page size from the response are copied onto
                // every entry.
                history.setCurrent_page(list.getCurrent_page());
                history.setPageCount(list.getTotal_page());
                history.setPageItemNum(list.getPage_size());
                history.setVideo(batchGetVideo(history_list.get(i)));

                // Both branches append: adding at index 0 of an empty list puts the entry at its
                // end, just as adding at size() does.
                if (historyList != null && !historyList.isEmpty()) {
                    historyList.add(historyList.size(), history);
                } else {
                    historyList.add(0, history);
                }
            }
        } catch (Exception e) {
            // Any exception stops the conversion but is not rethrown, so loadDate goes on with the
            // partial list.
            e.printStackTrace();
        }
    }

    /**
     * Loads the cover into child 0, and writes the title into child 1 and the watched percentage
     * into child 2. The image load is skipped once the activity is finishing.
     */
    protected void setHistoryVideoData(final ViewGroup video_item, final VideoHistory historyVideo) {
        // Corners are rounded with a 5 px radius, and no crossfade is applied. The default card
        // image shows until the cover arrives.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(5)).dontAnimate().placeholder(R.mipmap.default_card);
        if (!isFinishing()) {
            GlideApp.with(this).load(historyVideo.getPicUrl())
                    .apply(options)
                    .into(new ImageViewTarget<Drawable>(((ImageView) video_item.getChildAt(0))) {
                        // setResource is left empty, so the loaded drawable reaches the ImageView
                        // only through the onResourceReady override below.
                        @Override
                        protected void setResource(Drawable resource) {

                        }

                        // The super call keeps ImageViewTarget's own bookkeeping; the next line
                        // then sets the drawable directly on the cover view.
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            ((ImageView) video_item.getChildAt(0)).setImageDrawable(resource);
                        }
                    });
        }
        ((TextView) video_item.getChildAt(1)).setText(historyVideo.getTitle());
        // A zero duration shows 0% and avoids dividing by zero. Otherwise the position is
        // multiplied by 100 before dividing. With integer values, a position of 1500 in 6000 gives
        // 1500*100/6000 = 25, shown as 25%.
        if (historyVideo.getDuration() == 0) {
            ((TextView) video_item.getChildAt(2)).setText("观看" + historyVideo.getSubTitle() + " 0%");
        } else {
            ((TextView) video_item.getChildAt(2)).setText("观看" + historyVideo.getSubTitle() + " " + historyVideo.getLastPosition() * 100 / historyVideo.getDuration() + "%");
        }
    }

    /**
     * Passes straight through to gotoVideoDetail with no extra checks.
     */
    private void valiPlayer(final VideoHistory videoHistory) {
        gotoVideoDetail(videoHistory);
    }

    /**
     * The detail screen receives its data through EventBus rather than Intent extras.
     */
    private void gotoVideoDetail(final VideoHistory videoHistory) {
        Intent intent = new Intent(this, VideoDetailActivity.class);
        startActivity(intent);
        // Posted sticky because startActivity returns before the detail activity is created. A
        // sticky event stays stored, so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new VideoDetailEvent(videoHistory));
    }

    /**
     * Maps a watch-log VideoInfo onto the Video model that goes with the history entry. People
     * with type 1 become actors, and any other type becomes a director. Language is always an
     * empty string.
     */
    private Video batchGetVideo(VideoInfo item) {
        Video video = new Video();
        video.setTitle(item.getVideo_name());
        video.setVideoId(item.getVideo_id());
        video.setFlag(item.getFlag());
        List<Video.Actor> actors = new ArrayList<>();
        List<Video.Director> directors = new ArrayList<>();
        for (Actor actor : item.getActors()) {
            // Only type 1 is an actor; every other value, including unknown ones, is put in the
            // directors list.
            if (actor.getType() == 1) {
                Video.Actor curActor = new Video.Actor();
                curActor.setName(actor.getActor_name());
                actors.add(curActor);
            } else {
                Video.Director curDirector = new Video.Director();
                curDirector.setName(actor.getActor_name());
                directors.add(curDirector);
            }
        }
        video.setActors(actors);
        video.setDirectors(directors);
        video.setTypeText(item.getCategory());
        video.setDescription(item.getIntro());
        video.setImageUrl(item.getCover());
        video.setYear(item.getYear());
        video.setArea(item.getArea());
        video.setLanguage("");

        List<VideoChapter> chapters = null;
        // Parts are built from the origin chapters, not from the chapters used for the card. When
        // the origin list is null, setParts is never called. An empty list gives an empty parts
        // list.
        if (item.getOriginChapters() != null) {
            List<Video.Part> parts = new ArrayList<>();
            chapters = item.getOriginChapters();
            if (!chapters.isEmpty()) {
                for (VideoChapter chapter : chapters) {
                    // As in getVideoHistory, each part's URL is the value of the first entry of
                    // that chapter's resource map.
                    Map.Entry<String, String> sourcesEntry = chapter.getResource_url().entrySet().iterator().next();
                    Video.Part part = new Video.Part();
                    part.setChapterId(chapter.getChapter_id());
                    part.setTitle(chapter.getTitle());
                    part.setUrl(sourcesEntry.getValue());
                    part.setSourceList(chapter.getSourceList());
                    parts.add(part);
                }
            }
            video.setParts(parts);
        }
        return video;
    }
}
