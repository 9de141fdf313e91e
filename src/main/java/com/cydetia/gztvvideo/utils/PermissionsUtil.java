/*
 * Checks runtime permissions and requests missing ones through a headless framework Fragment that
 * is added to the host Activity, fires the system request in onCreate and removes itself when the
 * result arrives. The listener then hears granted or denied. With a TipInfo, a denial instead
 * shows a non-cancelable dialog: its cancel button reports the denial, and its confirm button
 * opens the app's settings page without calling the listener at all.
 */
package com.cydetia.gztvvideo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class PermissionsUtil {

    public interface PermissionListener {
        void permissionGranted(@NonNull String[] permissions);

        void permissionDenied(@NonNull String[] permissions);
    }

    /**
     * Texts for the denial dialog: title, message, and the labels of the deny and settings
     * buttons.
     */
    public static class TipInfo {
        final String title, content, cancel, ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    /**
     * True only when every permission is granted; an empty list gives true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The loop unwraps ContextWrapper layers until it finds an Activity; a chain without one, such
     * as the application context, ends in a ClassCastException.
     */
    public static void requestPermission(Context context, PermissionListener listener, String[] permissions, boolean showTip, TipInfo tip) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        RequestFragment f = new RequestFragment();
        f.listener = listener;
        f.permissions = permissions;
        // With showTip false the tip is dropped, so a denial goes straight to permissionDenied.
        f.tip = showTip ? tip : null;
        ((Activity) context).getFragmentManager().beginTransaction().add(f, "permissions").commitAllowingStateLoss();
    }

    // Asks the system; after a denial the tip either reports the denial or opens the app's settings page.
    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;
        TipInfo tip;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Request code 1 is fixed; the result handler does not check it and re-reads the
            // permission state itself.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] p, int[] grantResults) {
            // The activity is taken before the removal is committed, so the listener call and
            // dialog still have it.
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The outcome comes from hasPermission over all stored permissions, not from
            // grantResults, so one missing permission out of several counts as a denial.
            if (hasPermission(activity, permissions)) {
                listener.permissionGranted(permissions);
            } else if (tip == null) {
                listener.permissionDenied(permissions);
            } else {
                // Non-cancelable means the back key cannot close the dialog; the user must either
                // report the denial or go to settings.
                new AlertDialog.Builder(activity).setTitle(tip.title).setMessage(tip.content).setCancelable(false)
                        .setNegativeButton(tip.cancel, (d, w) -> listener.permissionDenied(permissions))
                        .setPositiveButton(tip.ensure, (d, w) -> activity.startActivity(new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()))))
                        .show();
            }
        }
    }
}
