/*
 * Shows a dialog offering an app update described by an AppUpdate.VersionUpdateBean, then
 * downloads and installs the new APK once the user confirms. Confirming calls
 * requestStoragePermission, then startUpdate. startUpdate starts one DownloadManager task that
 * writes to Const.EXTERNAL_FILE_UPDATE_APK_PATH, and the progress bar takes the place of the
 * button row. When the task finishes, the private installApp checks the install-unknown-apps
 * permission. It also checks that the archive has this app's package name and signer set, and only
 * then opens it with the system package viewer. Status 1 offers a dismiss button and any other
 * status hides it; status 2 also finishes the host activity when the dialog closes or storage
 * permission is denied.
 */
package com.cydetia.gztvvideo.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.cydetia.gztvvideo.Const;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.common.UiNew;
import com.cydetia.gztvvideo.common.download.DownloadManager;
import com.cydetia.gztvvideo.common.download.DownloadTask;
import com.cydetia.gztvvideo.model.video.ry.AppUpdate;
import com.cydetia.gztvvideo.net.DownLoadUtils.AppDownloadService;
import com.cydetia.gztvvideo.net.DownLoadUtils.DownloadListener;
import com.cydetia.gztvvideo.ui.view.ProgressBarView;
import com.cydetia.gztvvideo.utils.ImageUtil;
import com.cydetia.gztvvideo.utils.LanguageUtil;
import com.cydetia.gztvvideo.utils.MyShape;
import com.cydetia.gztvvideo.utils.MyToash;
import com.cydetia.gztvvideo.utils.PermissionsUtil;
import com.cydetia.gztvvideo.utils.UpdateApp;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Extends AlertDialog but supplies its own inflated layout in onCreate instead of the builder's
 * title, message or buttons.
 */
public class UpAppPopWindow extends AlertDialog {

    /**
     * Root of the inflated dialog_update_app layout; initView finds every child view through it,
     * so it must be assigned before initView runs.
     */
    View binding;

    public View dialog_update_app_layout;
    /**
     * Pixel size applied to the dialog window in show(), once the window exists.
     */
    protected int width;
    protected int height;
    public View dialog_updateapp_layout;
    public View imageView;
    /**
     * Download progress bar, hidden until startUpdate and again on error; it receives values from
     * 0 to 100.
     */
    public ProgressBarView materialSeekBar;
    public TextView version_title;
    public TextView dialog_updateapp_sec;
    public TextView dialog_updateapp_no;
    public TextView dialog_updateapp_yes;
    UpdateApp.UpdateAppInterface updateAppInterface;
    protected Gson gson;
    public View dialog_updateapp_view;
    Activity activity;
    AppUpdate.VersionUpdateBean dataBean;
    /**
     * Set when a download task starts and cleared only by onError, so pressing confirm again
     * during a download re-shows the progress bar instead of starting a second task.
     */
    boolean downloadStarted=false;
    /**
     * Only stores the arguments; views are built later in onCreate, and dataBean is read there and
     * by the dismiss listener, so it must not be null when the dialog is shown.
     */
    public UpAppPopWindow(@NonNull Activity activity, int width, int height, AppUpdate.VersionUpdateBean dataBean, UpdateApp.UpdateAppInterface updateAppInterface) {
        super(activity, R.style.DialogScaleStyle);
        this.width = width;
        this.height = height;
        this.activity = activity;
        this.dataBean = dataBean;
        this.updateAppInterface = updateAppInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent so the whole layout becomes the dialog content; initView must
        // follow this assignment.
        binding = LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null, false);
        setContentView(binding);
        initView();
        dialog_updateapp_yes.requestFocus();
        // Outside touches cannot close the dialog, so dismissal goes through the buttons or a
        // cancel.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Status 2 ties the host activity to this dialog: closing it by any route finishes
                // the activity.
                if (dataBean.getStatus() == 2) {
                    activity.finish();
                }
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus is requested again once the window is shown, so D-pad navigation starts on
                // the confirm button.
                dialog_updateapp_yes.requestFocus();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The size is applied after super.show(), when onCreate has run and the window has its
        // content.
        getWindow().setLayout(width, height);
    }

    public void initView() {
        MyToash.Log("HTTP1initView","11111");
        version_title=binding.findViewById(R.id.version_title);
        dialog_updateapp_sec=binding.findViewById(R.id.dialog_updateapp_sec);
        dialog_updateapp_no=binding.findViewById(R.id.dialog_updateapp_no);
        dialog_updateapp_yes=binding.findViewById(R.id.dialog_updateapp_yes);
        dialog_update_app_layout=binding.findViewById(R.id.dialog_update_app_layout);
        dialog_updateapp_layout=binding.findViewById(R.id.dialog_updateapp_layout);
        materialSeekBar=binding.findViewById(R.id.materialSeekBar);
        // 8 dp converted to pixels for the background shape built by MyShape.
        int radius=ImageUtil.dp2px(activity, 8);

        version_title.setText("检查到新版本"+dataBean.getVersion());
        dialog_updateapp_sec.setText(dataBean.getMsg());
        dialog_update_app_layout.setBackground(MyShape.setMyshape(activity,0,0, radius, radius, R.color.white));
        // Lets the release notes scroll inside the TextView when they exceed its bounds.
        dialog_updateapp_sec.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only status 1 gets a working dismiss button with focus highlighting; every other status
        // removes it with GONE, leaving confirm as the only choice.
        if (dataBean.getStatus() == 1) {
            dialog_updateapp_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundResource(R.drawable.btn_update_version_focus);
                    } else {
                        v.setBackgroundResource(R.drawable.btn_update_version_normal);
                    }
                }
            });
            dialog_updateapp_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing triggers the dismiss listener, which does nothing here because
                    // status is 1, not 2.
                    dismiss();
                }
            });
        } else {
            dialog_updateapp_no.setVisibility(View.GONE);
        }
        dialog_updateapp_yes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.btn_update_version_focus);
                } else {
                    v.setBackgroundResource(R.drawable.btn_update_version_normal);
                }
            }
        });
        dialog_updateapp_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm always passes the permission check first; startUpdate runs only once
                // storage access is held or granted.
                requestStoragePermission();
            }
        });
        dialog_updateapp_yes.requestFocus();
        dialog_updateapp_yes.setSelected(true);
    }
    /**
     * May be called repeatedly: the flag prevents a second download, but each call shows the
     * progress bar and hides the button row.
     */
    private void startUpdate() {
        if(!downloadStarted) {
            downloadStarted=true;
            //下载apk文件
            downloadApp(dataBean.getUrl());
        }
        materialSeekBar.setVisibility(View.VISIBLE);
        dialog_updateapp_layout.setVisibility(View.GONE);
    }

    /**
     * 安装app
     *
     * @param file 文件
     */
    public static Intent installApp(Context context, File file) {
        // Returns null, and so nothing gets launched, when the file is missing or fails
        // isSignedLikeThisApp; callers test for null before starting the intent.
        if (null == file) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        if (!isSignedLikeThisApp(context, file)) {
            return null;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUri;
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            contentUri = FileProvider.getUriForFile(context,
                    "com.cydetia.gztvvideo.fileprovider", file);
        } else {
            contentUri = Uri.fromFile(file);
            // setFlags replaces earlier flags, so NEW_TASK is carried only on this pre-N branch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(contentUri,
                "application/vnd.android.package-archive");
        return intent;

    }

    /**
     * Accepts the archive only if it parses, declares this app's package name and has the same
     * signer set as the installed app. Comparing HashSets ignores order and duplicates, and any
     * missing data or NameNotFoundException gives false.
     */
    private static boolean isSignedLikeThisApp(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /***
     * 检查存储读写权限，已授予则开始更新，否则申请权限
     */
    private void requestStoragePermission() {
        // If PermissionsUtil reports storage access as already held, the download starts at once
        // with no prompt.
        if (PermissionsUtil.hasPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )) {
            startUpdate();
        } else {
            // The TipInfo is built from localized strings, with its message formatted using the
            // app name.
            PermissionsUtil.requestPermission(getContext(), new PermissionsUtil.PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    startUpdate();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // On denial only status 2 ends the host activity; for other statuses the
                    // dialog stays open so confirm can be pressed again.
                    if (dataBean.getStatus() == 2) {
                        activity.finish();
                    }
                }
            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    true,
                    new PermissionsUtil.TipInfo(
                            LanguageUtil.getString(activity,R.string.app_opnen_permission),
                            String.format(LanguageUtil.getString(activity,R.string.app_opnen_permission_need2),
                                    LanguageUtil.getString(activity,R.string.app_name)),
                            LanguageUtil.getString(activity,R.string.cancel),
                            LanguageUtil.getString(activity,R.string.splashactivity_set)));
        }
    }

    /**
     * Makes the target directory, deletes any APK left from an earlier attempt so an old file is
     * not taken for the new one, then registers a task whose callbacks drive progress, install and
     * recovery.
     */
    private void downloadApp(String url) {
        File file = new File(Const.EXTERNAL_FILE_PATH);
        if (!file.exists()) {
            // mkdir creates only the last directory level, so the parent of EXTERNAL_FILE_PATH
            // must already exist.
            file.mkdir();
        }
        File apkFile=new File(Const.EXTERNAL_FILE_UPDATE_APK_PATH);
        if(apkFile.exists())
            apkFile.delete();
        // The current time in milliseconds serves as the task id, giving each attempt a new id.
        DownloadManager.getInstance().startTask(new DownloadTask(String.valueOf(System.currentTimeMillis()), url, Const.EXTERNAL_FILE_UPDATE_APK_PATH, new DownloadManager.DownloadListener() {
            @Override
            public void onFinished() {
                materialSeekBar.setProgress(100);
                // Calls the private no-argument installApp, which reopens the APK from the fixed
                // path instead of taking a file from the task.
                installApp();
            }

            @Override
            public void onStarted(long task_id,long file_size) {

            }

            @Override
            public void onDownloading(long finish_size, long file_size) {
                // Multiplies before dividing, in long arithmetic, so integer division keeps
                // precision: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                int progress=(int)((finish_size * 100)/file_size);
                materialSeekBar.setProgress(progress);
            }

            @Override
            public void onError(Exception e,String msg) {
                //下载失败：恢复按钮，可再次更新
                downloadStarted=false;
                materialSeekBar.setVisibility(View.GONE);
                dialog_updateapp_layout.setVisibility(View.VISIBLE);
                Toast.makeText(activity, "更新下载失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onResumed() {

            }

            @Override
            public void onConnectedFail(int response_code) {
                // A failed connection goes through onError with a null exception and the response
                // code as text, reusing its reset of the flag and views.
                onError(null, String.valueOf(response_code));
            }
        }));
    }

    /**
     * Binder kept from AppDownloadService once the connection below is established.
     */
    private AppDownloadService.DownloadBinder downloadBinder;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadBinder = (AppDownloadService.DownloadBinder) service;
            // On connection, the service download of the same URL is started with listener, whose
            // callbacks update the same progress bar.
            downloadBinder.startDownload(dataBean.getUrl(), listener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private DownloadListener listener = new DownloadListener() {

        @Override
        public void onProgress(long total, int progress) {
            materialSeekBar.setProgress(progress);
        }

        @Override
        public void onSuccess(File file) {
            materialSeekBar.setProgress(100);

            // The static installApp returns null when the file is absent or not signed like this
            // app, and in that case no activity is started.
            Intent installIntent = installApp(activity,file);
            if (installIntent != null) {
                activity.startActivity(installIntent);
            }
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onCanceled() {

        }
    };

    /**
     * Runs after a finished download. If install permission is missing, it shows a notice whose
     * button opens the settings screen for this package, then returns without installing.
     */
    private void installApp() {
        //检查是否有安装未知来源应用的权限
        if (Build.VERSION. SDK_INT >= Build.VERSION_CODES. O &&
                !activity.getPackageManager().canRequestPackageInstalls())
        {
            //被禁止了，这里可以尝试申请权限
            UiNew.showBackPressNotice(activity, "", "更新应用需要允许安装未知应用的权限",
                    "去授予权限", "",
                    (di, which) -> {
                        di.dismiss();
                        //去手动授权
                        Intent settingsIntent = new Intent();
                        settingsIntent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            settingsIntent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        } else {
                            settingsIntent.setAction(Settings.ACTION_SECURITY_SETTINGS);
                        }
                        // Started for result with request code 1 on the host activity, so any
                        // handling of the return belongs to that activity.
                        activity.startActivityForResult(settingsIntent, 1);
                    });

            return;
        }


        File file = new File(Const.EXTERNAL_FILE_UPDATE_APK_PATH);
        // If the archive cannot be parsed or its package name or signers differ from this app's,
        // it is deleted and no installer opens.
        if (!isSignedLikeThisApp(activity, file)) {
            file.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri contentUri ;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            // setFlags replaces the flags added above; then the read and write URI grants are
            // added so the installer can open the FileProvider URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contentUri = FileProvider.getUriForFile(activity,
                    "com.cydetia.gztvvideo.fileprovider",
                    file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }else {
            contentUri = Uri.fromFile(file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(contentUri,"application/vnd.android.package-archive");
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set on both
        // branches.
        activity.getApplicationContext().startActivity(intent);
    }
}
