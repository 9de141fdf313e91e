/*
 * Home screen of a TV video app. On create it shows a wait dialog, returns early if runtime
 * permissions are still needed, records the screen size, and starts three asynchronous requests:
 * hot-word recommendations saved through ShareUitls, app settings that may open an update popup,
 * and the channel index. The channel response becomes the video1s array, and refreshView uses it
 * to fill a horizontal title row and a ViewPager of content pages. The row and the pager keep each
 * other in step through currentTab and isSkipTabFromViewPager. Global focus changes restyle title
 * text, and the back key scrolls a page to its top, jumps to the first tab, or asks before
 * quitting.
 */
package com.cydetia.gztvvideo.contract.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetia.gztvvideo.Const;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.VideoConfig;
import com.cydetia.gztvvideo.bean.BaseDataBean;
import com.cydetia.gztvvideo.bean.CheckSettingBean;
import com.cydetia.gztvvideo.bean.SearchRecommendBean;
import com.cydetia.gztvvideo.bean.VideoChannelBean;
import com.cydetia.gztvvideo.common.CommonUtils;
import com.cydetia.gztvvideo.common.UiNew;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.contract.PermissionActivity;
import com.cydetia.gztvvideo.contract.home.adapter.ContentViewPagerAdapter;
import com.cydetia.gztvvideo.contract.home.presenter.HomeTitlePresenter;
import com.cydetia.gztvvideo.contract.home.presenter.OneListRowPresenter;
import com.cydetia.gztvvideo.contract.list.VideoScreenActivity;
import com.cydetia.gztvvideo.contract.list.VideoScreenEvent;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.model.video.ry.AppUpdate;
import com.cydetia.gztvvideo.model.video.ry.Category;
import com.cydetia.gztvvideo.model.video.ry.Recommend;
import com.cydetia.gztvvideo.model.video.ry.RecommendSearch;
import com.cydetia.gztvvideo.model.video.ry.VideoChannel;
import com.cydetia.gztvvideo.network.RequestManager;
import com.cydetia.gztvvideo.ui.dialog.UpAppPopWindow;
import com.cydetia.gztvvideo.ui.dialog.WaitDialog;
import com.cydetia.gztvvideo.ui.view.TabViewPager;
import com.cydetia.gztvvideo.utils.DataUitls;
import com.cydetia.gztvvideo.utils.ImageUtil;
import com.cydetia.gztvvideo.utils.ShareUitls;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements OneListRowPresenter.OnCategoryClickListener, ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * Shown in onCreate after the permission check, and dismissed when the channel request ends
     * either way and again in onDestroy.
     */
    public WaitDialog waitDialog;

    @BindView(R.id.home_title)
    HorizontalGridView mHorizontalGridView;
    private ArrayObjectAdapter mArrayObjectAdapter;
    private TextView mOldTitle;
    /**
     * Cleared on every refreshView; refreshView and onBackPressed only read it when it is
     * non-empty, focusing the entry at currentTab or at index 0.
     */
    public ArrayList<TextView> titleList = new ArrayList<>();
    private HashSet<TextView> tabSet = new HashSet<>();

    /**
     * Channel list built by findChannel; it stays null until the first successful index response.
     * initData checks it before refreshing, and OnCategoryClick indexes it by currentTab.
     */
    private VideoConfig.Video1[] video1s;

    private Thread mFetchingThread;
    private ContentViewPagerAdapter mContentViewPagerAdapter;
    private TextView currentTabTitle;

    /**
     * Index of the selected channel, shared by the title row and the pager; it is written by
     * setCurrentItemPosition and by the pager's onPageSelected.
     */
    private int currentTab = 0;
    @BindView(R.id.home_view_pager)
    TabViewPager home_view_pager;
    /**
     * Set to true when the pager changes page so that the next row selection callback restyles the
     * old and new titles by hand; it is reset to false at the end of every row selection callback.
     */
    private boolean isSkipTabFromViewPager = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        waitDialog = new WaitDialog(this, 0);
        waitDialog.setCancleable(true);
        // 如果Android版本大于M（即6.0以上），运行时权限
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When this reports true, onCreate stops here, so no views, requests or wait dialog
            // are set up; onResume still runs, but initData does nothing while video1s is null.
            if (PermissionActivity.needRequestPermission(this)) {
                return;
            }
        }
        waitDialog.showDailog();

        // getScreenResolutions is called twice, taking index 0 as the width and index 1 as the
        // height.
        FFTVApplication.screenWidth = CommonUtils.getScreenResolutions(this)[0];
        FFTVApplication.screenHeight = CommonUtils.getScreenResolutions(this)[1];
        // initView runs first so the pager and top bar exist before the settings and channel
        // responses arrive and touch them.
        initView();
        UiNew.getVipDay(this);
        initBaseData();
        findChannel();
        // Cleared so that the onResume right after creation does not refresh a second time;
        // onDestroy sets it back to true.
        FFTVApplication.isReloading = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        UiNew.getVipDay(this);

        initData();
    }

    /**
     * Refreshes only when the reload flag is set and channels already exist, then clears the flag
     * so that one reload request gives one refresh; refreshView posts its work with runOnUiThread,
     * so calling it from this worker thread is allowed.
     */
    private void initData() {
        mFetchingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (FFTVApplication.isReloading && video1s != null) {
                    refreshView();
                    FFTVApplication.isReloading = false;
                }
            }
        });
        mFetchingThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        // Removes the two listeners that refreshView registers, so the destroyed activity is no
        // longer called back by the decor view or the grid.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        mHorizontalGridView.removeOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);
        super.onDestroy();
        // These static flags outlive the activity; isReloading is cleared again by the next
        // onCreate.
        FFTVApplication.isReloading = true;
        FFTVApplication.reload1 = false;
        if (null != waitDialog) {
            waitDialog.dismiss();
        }
    }


    private void initView() {

        UiNew.configTopBar(this);
        // This limit is replaced by 6 once initViewPager runs.
        home_view_pager.setOffscreenPageLimit(2);
        initRecommand();
    }

    /**
     * Requests hot words and stores only the first tab's list, converted to videos and then to
     * JSON, under the key "searchRecommend". A null body, a non-zero code or missing data stores
     * nothing. An empty tab list throws on get(0), and the empty catch swallows it, so the
     * previous stored value remains.
     */
    private void initRecommand() {
        RequestManager.getInstance().getHotWordRequest(new Callback<SearchRecommendBean>() {
            @Override
            public void onResponse(Call<SearchRecommendBean> call, Response<SearchRecommendBean> response) {
                try {
                    SearchRecommendBean dta = response.body();
                    if (dta != null) {
                        if (dta.getCode() == 0) {
                            if (dta.getData() != null) {
                                if (dta.getData().getTab() != null) {
                                    List<SearchRecommendBean.HotWordItem> data = dta.getData().getTab();
                                    ArrayList<Video> videos = DataUitls.getVideoList(data.get(0).getList());
                                    ShareUitls.putRecommend(MainActivity.this, "searchRecommend", DataUitls.arrayToJson(videos));
                                }
                            }

                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<SearchRecommendBean> call, Throwable t) {
            }
        });
    }

    /**
     * VIP_MODE is reset to 0 before the settings request and is set to 0 again on success.
     */
    private void initBaseData() {

        FFTVApplication.VIP_MODE = 0;

        RequestManager.getInstance().getCheckSettingRequest(new Callback<CheckSettingBean>() {
            @Override
            public void onResponse(Call<CheckSettingBean> call, Response<CheckSettingBean> response) {
                // A null body throws at getCode and lands in the catch below, so no globals are
                // changed.
                try {
                    CheckSettingBean setBean = response.body();
                    BaseDataBean dataBean = new BaseDataBean();
                    if (setBean.getCode() == 0) {
                        if (setBean.getData() != null) {
                            AppUpdate data = setBean.getData();
                            AppUpdate.VersionUpdateBean updateBean = data.getVersion_update();
                            dataBean.setHBbb(updateBean.getVersion());
                            dataBean.setHBnr(updateBean.getMsg());
                            dataBean.setHBxz(updateBean.getUrl());
                            dataBean.setStatus(updateBean.getStatus());
                            FFTVApplication.baseDataBean = dataBean;
                            FFTVApplication.VIP_MODE = 0;
                            // The customer-service URL is always overwritten, while its text and
                            // the referer are only replaced when the server sends non-empty
                            // values.
                            FFTVApplication.wxkf = data.kf_url;
                            if (!TextUtils.isEmpty(data.getKf_text())) {
                                FFTVApplication.wxkf_text = data.getKf_text();
                            }
                            if (!TextUtils.isEmpty(data.getReferer())) {
                                VideoConfig.REFERER_VALUE = data.getReferer();
                            }
                            if (data.getCache_time() > 0) {
                                // The server value is multiplied by 1000, so 30 becomes 30000;
                                // zero or negative values keep the previous cacheTime.
                                FFTVApplication.cacheTime = (data.getCache_time()) * 1000;
                            }

                            // Any non-zero update status opens the update popup at 358 by 409 dp,
                            // built with the raw update bean.
                            if (dataBean.getStatus() != 0) {
                                int width = ImageUtil.dp2px(MainActivity.this, 358);
                                int height = ImageUtil.dp2px(MainActivity.this, 409);
                                UpAppPopWindow mUpAppDialog = new UpAppPopWindow(MainActivity.this, width, height, updateBean, null);
                                mUpAppDialog.show();
                            }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and only on API 26 and later, where installing packages
        // needs the user's allowance: without it a toast explains the need, otherwise the
        // downloaded APK is installed. On older versions nothing happens.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!MainActivity.this.getPackageManager().canRequestPackageInstalls()) {
                    Toast.makeText(MainActivity.this, "更新应用需要允许安装未知应用的权限", Toast.LENGTH_LONG).show();
                }else {
                   installApp();
                }
            }
        }

    }
    /**
     * Installs the APK at the fixed update path; if the check in UpAppPopWindow.installApp returns
     * null, the file is deleted and no installer is launched.
     */
    private void installApp(){
        File apkFile = new File(Const.EXTERNAL_FILE_UPDATE_APK_PATH);
        //与弹窗安装相同的签名校验
        if (UpAppPopWindow.installApp(this, apkFile) == null) {
            apkFile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW); // 系统安装操作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileUri;
        //安卓7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces the earlier flags with NEW_TASK alone; the read and write grants
            // are added after it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fileUri = FileProvider.getUriForFile(this, "com.cydetia.gztvvideo.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {//安卓7.0 以前
            fileUri = Uri.fromFile(apkFile);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void findChannel() {
        RequestManager.getInstance().getIndexData(new Callback<VideoChannelBean>() {
            @Override
            public void onResponse(Call<VideoChannelBean> call, Response<VideoChannelBean> response) {
                // The wait dialog is dismissed before any check, so it closes even when the body
                // is null or an error code comes back.
                waitDialog.dismiss();
                VideoChannelBean data = response.body();
                if (data == null) {
                    return;
                }
                // A login-check error code shows the login error and leaves video1s and the views
                // untouched.
                if (data.getCode() == FFTVApplication.EC_LOGIN_CHECK_ERROR) {
                    FFTVApplication.showLoginCheckError(MainActivity.this);
                } else {
                    try {
                        // Channels are collected in a growable list that starts empty and is
                        // turned back into an array at the end.
                        VideoConfig.Video1[] video1sLocal = new VideoConfig.Video1[0];
                        List<VideoConfig.Video1> list1 = new ArrayList<>(Arrays.asList(video1sLocal));
                        if (data.getData() != null) {
                            for (int i = 0; i < data.getData().size(); i++) {
                                VideoChannel cs = data.getData().get(i);

                                VideoConfig.Video2[] video2sLocal = new VideoConfig.Video2[0];
                                List<VideoConfig.Video2> listsub1 = new ArrayList<>(Arrays.asList(video2sLocal));
                                if (cs.getLabel() != null && !cs.getLabel().isEmpty()) {
                                    for (int j = 0; j < cs.getLabel().size(); j++) {
                                        Recommend rs = cs.getLabel().get(j);
                                        List<RecommendSearch> searchList = rs.getSearch();
                                        // Each label's search pairs are joined into a query
                                        // string. For example, the pairs type/1 and year/2020
                                        // build "&type=1&year=2020", and substring(1) drops the
                                        // leading '&' to give "type=1&year=2020". An empty search
                                        // list gives "", and a null one throws into the catch.
                                        String params = "";
                                        if (searchList.size() > 0) {
                                            for (RecommendSearch remd : searchList) {
                                                params += "&" + remd.getField() + "=" + remd.getValue();
                                            }
                                            params = params.substring(1);
                                        }
                                        listsub1.add(new VideoConfig.Video2(rs.getTitle(), rs.getTitle(), params));
                                    }
                                    // A channel with a null or empty label list keeps the empty
                                    // Video2 array.
                                    video2sLocal = listsub1.toArray(new VideoConfig.Video2[listsub1.size()]);
                                }
                                // Only the first channel (i == 0) passes true as the third
                                // constructor argument; every channel passes true as the fourth.
                                if (i == 0) {
                                    list1.add(new VideoConfig.Video1(cs.getChannel_id(), cs.getChannel_name(), true, true, video2sLocal, cs.getBanner(), cs.getTags()));
                                } else {
                                    list1.add(new VideoConfig.Video1(cs.getChannel_id(), cs.getChannel_name(), false, true, video2sLocal, cs.getBanner(), cs.getTags()));
                                }
                            }
                        }
                        // video1s is replaced only after the whole list has been built; an
                        // exception earlier leaves the previous array in place and skips
                        // refreshView.
                        video1s = list1.toArray(new VideoConfig.Video1[list1.size()]);
                        refreshView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<VideoChannelBean> call, Throwable t) {
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the title row and the pager from video1s on the UI thread; callers must make sure
     * video1s is non-null. A fresh adapter is made on each call, and each listener is removed
     * before it is added so that it is never registered twice.
     */
    private void refreshView() {
        runOnUiThread(() -> {
            titleList.clear();
            mHorizontalGridView.setHorizontalSpacing(0);
            mArrayObjectAdapter = new ArrayObjectAdapter(new HomeTitlePresenter());
            ItemBridgeAdapter adapter = new ItemBridgeAdapter(mArrayObjectAdapter);
            mHorizontalGridView.setAdapter(adapter);
            mHorizontalGridView.requestFocus();
            FocusHighlightHelper.setupBrowseItemFocusHighlight(adapter, 0, false);
            mHorizontalGridView.removeOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);
            mHorizontalGridView.addOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(MainActivity.this);
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(MainActivity.this);
            List<String> listTitle = new ArrayList<>();
            for (int i = 0; i < video1s.length; i++) {
                listTitle.add(video1s[i].getTitle());
            }

            if (null != mArrayObjectAdapter) {
                mArrayObjectAdapter.addAll(0, listTitle);
                if (listTitle.size() > 0) {
                    if (null != mHorizontalGridView) {
                        mHorizontalGridView.setSelectedPositionSmooth(0);

                        // The first child may not be laid out yet; in that case mOldTitle keeps
                        // its previous value until the selection callback sets it.
                        View firstView = mHorizontalGridView.getChildAt(0);
                        if (null != firstView) {
                            mOldTitle = firstView.findViewById(R.id.tv_main_title);
                        }
                    }
                }
            }
            initViewPager(video1s);
            // currentTab is kept across rebuilds, so a reload restores the tab that was selected
            // before instead of going back to 0.
            int position = currentTab;
            if (titleList != null) {
                if (titleList.size() > 0) {
                    currentTabTitle = titleList.get(position);
                    titleList.get(position).requestFocus();
                }
            }
            // Moves the pager to the restored tab and records it as currentTab.
            setCurrentItemPosition(position);
        });


    }

    /**
     * Restyles title text as focus moves. Moving between titles makes the new one white and bold
     * and returns the old one to normal. Entering the row from elsewhere highlights the new title.
     * Leaving the row keeps the old title bold in colorTextNormalFirst, which marks the selected
     * tab while focus is in the content. Either view being null is ignored, and any view with id
     * tv_main_title is cast to TextView.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null || oldFocus == null) {
            return;
        }
        if (newFocus.getId() == R.id.tv_main_title && oldFocus.getId() == R.id.tv_main_title) {
            TextView tvNew = (TextView) newFocus;
            tvNew.setTextColor(getResources().getColor(R.color.colorWhite));
            tvNew.getPaint().setFakeBoldText(true);

            TextView tvOld = (TextView) oldFocus;
            tvOld.setTextColor(getResources().getColor(R.color.colorTextNormal));
            tvOld.getPaint().setFakeBoldText(false);
        } else if (newFocus.getId() == R.id.tv_main_title && oldFocus.getId() != R.id.tv_main_title) {
            TextView tvNew = (TextView) newFocus;
            tvNew.setTextColor(getResources().getColor(R.color.colorWhite));
            tvNew.getPaint().setFakeBoldText(true);

        } else if (newFocus.getId() != R.id.tv_main_title && oldFocus.getId() == R.id.tv_main_title) {
            TextView tvOld = (TextView) oldFocus;
            tvOld.setTextColor(getResources().getColor(R.color.colorTextNormalFirst));
            tvOld.getPaint().setFakeBoldText(true);
        }

    }

    /**
     * Each call makes a new adapter for the given channels, and clearOnPageChangeListeners makes
     * sure only the listener below is attached.
     */
    private void initViewPager(VideoConfig.Video1[] mList) {
        mContentViewPagerAdapter = new ContentViewPagerAdapter(getSupportFragmentManager());
        mContentViewPagerAdapter.setData(mList);
        home_view_pager.setAdapter(mContentViewPagerAdapter);
        home_view_pager.clearOnPageChangeListeners();
        home_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The flag is set before the row is moved, so the row's selection callback knows
                // the change came from the pager; it is set even when the position equals
                // currentTab and stays set until the next row selection callback.
                isSkipTabFromViewPager = true;
                if (position != currentTab) {
                    currentTab = position;
                    mHorizontalGridView.setSelectedPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        home_view_pager.setOffscreenPageLimit(6);
    }

    /**
     * Does nothing while the pager is unbound; otherwise it keeps currentTab and the pager page
     * equal.
     */
    private void setCurrentItemPosition(int position) {
        if (home_view_pager != null) {
            currentTab = position;
            home_view_pager.setCurrentItem(position);
        }
    }


    /**
     * Handles selection changes in the title row. When the pager caused the change, focus does not
     * move, so the old and new titles are restyled here. In every case the selected title is
     * remembered, the flag is cleared and the pager is moved to the selected position.
     */
    private final OnChildViewHolderSelectedListener onChildViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition) {
            super.onChildViewHolderSelected(parent, child, position, subPosition);
            if (child != null) {
                TextView tvTitle = child.itemView.findViewById(R.id.tv_main_title);
                if (isSkipTabFromViewPager) {

                    if (null != mOldTitle) {
                        mOldTitle.setTextColor(getResources().getColor(R.color.colorTextNormal));
                        Paint paintOld = mOldTitle.getPaint();
                        if (null != paintOld) {
                            paintOld.setFakeBoldText(false);
                            mOldTitle.invalidate();
                        }
                    }

                    tvTitle.setTextColor(getResources().getColor(R.color.colorTextNormalFirst));
                    Paint paint = tvTitle.getPaint();
                    if (null != paint) {
                        paint.setFakeBoldText(true);
                        tvTitle.invalidate();
                    }

                }
                // Recorded even when no restyling happened, so the next pager-driven change resets
                // the right title and onBackPressed can return focus to it.
                mOldTitle = tvTitle;
                currentTabTitle = tvTitle;

            }
            isSkipTabFromViewPager = false;
            setCurrentItemPosition(position);

        }
    };

    /**
     * Starts the filtered list screen and then posts a sticky event with the current channel title
     * and the category name; as a sticky EventBus event it is kept and delivered to subscribers
     * that register after posting.
     */
    @Override
    public void OnCategoryClick(Category category) {
        startActivity(new Intent(this, VideoScreenActivity.class));
        EventBus.getDefault().postSticky(new VideoScreenEvent(video1s[currentTab].getTitle(), category.getName()));
    }

    // 二次确认是否退出应用
    @Override
    public void onBackPressed() {
        // The instanceof check is false while the adapter is still null, before the first
        // refreshView. In that state, tab 0 goes straight to the quit prompt and other tabs do
        // nothing. On tab 0, a page that can scroll is returned to its top and focus goes back to
        // its title; otherwise the user confirms before the activity finishes.
        if (currentTab == 0) {
            if (mContentViewPagerAdapter instanceof ContentViewPagerAdapter && mContentViewPagerAdapter.isScrollable(currentTab)) {
                mContentViewPagerAdapter.scrollToTop(currentTab);
                currentTabTitle.requestFocus();
            } else {
                UiNew.showBackPressNotice(MainActivity.this,"是否确认退出？","","","", (dialogInterface, i) -> finish());
            }
        }else {
            // On other tabs, the back key first scrolls the page to its top, then moves focus to
            // the first title; the quit prompt appears here only when titleList is empty.
            if (mContentViewPagerAdapter instanceof ContentViewPagerAdapter) {
                if (mContentViewPagerAdapter.isScrollable(currentTab)) {
                    mContentViewPagerAdapter.scrollToTop(currentTab);
                    currentTabTitle.requestFocus();
                } else {
                    if (titleList != null && titleList.size() > 0) {
                        titleList.get(0).requestFocus();
                    }else {
                        UiNew.showBackPressNotice(MainActivity.this,"是否确认退出？","","","", (dialogInterface, i) -> finish());
                    }
                }
            }
        }
    }

    /**
     * Shows a custom exit dialog 244 dp wide, with focus-dependent button backgrounds; cancel only
     * dismisses it, and sure dismisses it and finishes the activity.
     */
    public void showBackAlertWarning() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = LayoutInflater.from(MainActivity.this).inflate(R.layout.alert_back, null);
        //默认背景色
        layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        final Button cancle = layout.findViewById(R.id.cancel);
        final Button sure = layout.findViewById(R.id.sure);

        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
        //使用自定义布局
        dialog.setView(layout);
        dialog.show();
        WindowManager m = getWindowManager();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ImageUtil.dp2px(MainActivity.this, 244);
        dialog.getWindow().setAttributes(params);
        // A BitmapDrawable without a bitmap draws nothing, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        //获取按钮焦点后效果
        cancle.setFocusable(true);
        cancle.setFocusableInTouchMode(true);
        cancle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.mipmap.hxlkbtn);
                } else {
                    v.setBackgroundResource(R.mipmap.jxgkbtn);
                }
            }
        });
        //为取消按钮添加点击事件
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.mipmap.hxlkbtn);
                } else {
                    v.setBackgroundResource(R.mipmap.jxgkbtn);
                }
            }
        });
        //为确定按钮添加点击事件
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // Cancel is selected and focused 100 ms after the dialog is shown, so the default choice
        // is to stay in the app.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cancle != null) {
                    cancle.setSelected(true);
                    cancle.requestFocus();
                }
            }
        }, 100);
    }
}
