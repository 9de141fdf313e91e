/*
 * needRequestPermission gates a calling activity: if either storage permission is missing it opens
 * this screen and finishes the caller. This screen asks for both permissions in one request and
 * opens MainActivity only when no result is a denial.
 */
package com.cydetia.gztvvideo.contract;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cydetia.gztvvideo.contract.home.MainActivity;

/**
 * 运行时申请存储权限，允许后重新进入首页
 */
public class PermissionActivity extends Activity {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean needRequestPermission(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.startActivity(new Intent(activity, PermissionActivity.class));
                // Returns true right after finishing the caller, so the caller can skip the rest
                // of its own setup.
                activity.finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is not checked in the result callback; both permissions are handled as
        // one request.
        requestPermissions(PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 拒绝则退出，避免反复申请
        for (int result : grantResults) {
            // An empty grantResults, as when the request is interrupted, skips this loop and still
            // opens MainActivity.
            if (result != PackageManager.PERMISSION_GRANTED) {
                finish();
                return;
            }
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
