/*
 * Robolectric tests of the update dialog that MainActivity shows from the server's version_update
 * settings. home() sets the update status, opens the home screen, waits for the settings to be
 * applied, and returns the shown UpAppPopWindow or null; the tests then read its fields directly.
 * Status 0 shows no dialog, 1 an optional update that Later closes, and 2 a forced one without
 * Later whose dismissal finishes the activity. Pressing update is followed through the storage
 * permission, the download to Const.EXTERNAL_FILE_UPDATE_APK_PATH, and the signature and
 * install-permission checks. Each run ends at the installer, a deleted file, a notice dialog or a
 * failure toast.
 */
package com.cydetia.gztvvideo.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.view.View;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.Const;
import com.cydetia.gztvvideo.FFTVApplication;
import com.cydetia.gztvvideo.contract.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class UpAppPopWindowTest extends AppTest {
    private final File apk = new File(Const.EXTERNAL_FILE_UPDATE_APK_PATH);
    private MainActivity main;

    @Before
    public void setUp() {
        // the device's external storage is where Const points (Robolectric gives each test a new one)
        File root = new File(Const.EXTERNAL_FILE_PATH).getParentFile();
        // The folder is created before it becomes the storage root, so the download has somewhere
        // to write.
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
    }

    private UpAppPopWindow home(int status) {
        server().setUpdateStatus(status);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the settings to be applied before the lookup, so that any update dialog the
        // status calls for has been shown by then.
        waitUntil("settings applied", () -> "gztv-kf".equals(FFTVApplication.wxkf_text));
        return (UpAppPopWindow) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpAppPopWindow).findFirst().orElse(null);
    }

    /** The latest AlertDialog other than the update dialog (install-permission notice, permission tip) */
    private static AlertDialog notice() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && !(d instanceof UpAppPopWindow))
                .map(AlertDialog.class::cast).reduce((a, b) -> b).orElse(null);
    }

    private UpAppPopWindow update(int status) {
        UpAppPopWindow d = home(status);
        assertTrue(d.isShowing());
        return d;
    }

    /** Presses "update" and waits until the download has finished and been handled */
    private void download(UpAppPopWindow d) {
        d.dialog_updateapp_yes.performClick();
        assertEquals(View.VISIBLE, d.materialSeekBar.getVisibility());
        // The download counts as handled at 100% progress once one end state is reached: a notice
        // dialog, the file deleted, or an installer intent started.
        waitUntil("download handled", () -> d.materialSeekBar.getProgress() == 100 && (notice() != null || !apk.exists() || installer() != null));
    }

    private Intent installer() {
        // peekNextStartedActivity leaves the intent in the queue. waitUntil can therefore call
        // this many times, and the test can still read the intent afterwards.
        Intent i = shadowOf(app()).peekNextStartedActivity();
        return i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
    }

    @Test
    public void noUpdateShowsNoDialog() {
        assertNull(home(0));
    }

    @Test
    public void optionalUpdateShowsVersionAndLaterCloses() {
        UpAppPopWindow d = update(1);
        assertEquals("检查到新版本2.0.0", d.version_title.getText().toString());
        assertEquals("1. 修复已知问题\n2. 优化播放体验", d.dialog_updateapp_sec.getText().toString());
        d.dialog_updateapp_no.performClick();
        assertFalse(d.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateHasNoLaterAndDismissFinishes() {
        UpAppPopWindow d = update(2);
        assertEquals(View.GONE, d.dialog_updateapp_no.getVisibility());
        d.dismiss();
        idle(16);
        assertTrue(main.isFinishing());
    }

    @Test
    public void storageDeniedForForcedUpdateFinishes() {
        UpAppPopWindow d = update(2);
        revokeStorage();
        d.dialog_updateapp_yes.performClick();
        idle(16);
        // The storage request goes through the fragment tagged permissions. Its result is fed in
        // by hand: request code 1, with both results denied.
        Fragment ask = main.getFragmentManager().findFragmentByTag("permissions");
        ask.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog tip = notice();
        assertEquals("权限申请", shadowOf(tip).getTitle().toString());
        // For a forced update, the negative button of the permission tip ends the app before any
        // file is written.
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(16);
        assertTrue(main.isFinishing());
        assertFalse(apk.exists());
    }

    @Test
    public void signedPackageIsDownloadedAndHandedToInstaller() throws Exception {
        PackageManager pm = app().getPackageManager();
        Signature sig = new Signature("0a0b0c");
        // The installed app and the archive at the apk path share one signature, and install
        // permission is granted, so the download passes both checks and reaches the installer.
        shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{sig};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[]{sig};
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
        shadowOf(pm).setCanRequestPackageInstalls(true);

        UpAppPopWindow d = update(1);
        download(d);
        assertEquals(100, d.materialSeekBar.getProgress());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/update.apk").toPath()), Files.readAllBytes(apk.toPath()));
        Intent i = installer();
        assertEquals("application/vnd.android.package-archive", i.getType());
        // The installer gets a FileProvider content URI, not a file path.
        assertEquals("content://com.cydetia.gztvvideo.fileprovider/update/update.apk", i.getData().toString());
    }

    @Test
    public void aFailedDownloadSaysSoAndOffersItAgain() {
        server().settings().getAsJsonObject("version_update").addProperty("url", "{base}files/gone.apk"); // answered 404
        UpAppPopWindow d = update(1);
        d.dialog_updateapp_yes.performClick();
        // After a 404, the button row comes back and the progress bar hides, so update can be
        // pressed again.
        waitUntil("buttons back", () -> d.dialog_updateapp_layout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.materialSeekBar.getVisibility());
        assertEquals("更新下载失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsignedPackageIsDeletedNotInstalled() {
        // No archive info is set for the apk, so no signature can match the app's, and the file is
        // deleted without an install.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        download(update(1));
        assertFalse(apk.exists());
        assertNull(installer());
    }

    @Test
    public void afterInstallPermissionSettingsUnsignedPackageIsDeletedNotInstalled() {
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        UpAppPopWindow d = update(1);
        download(d);
        AlertDialog ask = notice();
        assertEquals("更新应用需要允许安装未知应用的权限", shadowOf(ask).getMessage().toString());
        // Without install permission the file is kept. The notice's positive button opens the
        // unknown-sources settings for a result.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(16);
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertTrue(apk.exists());

        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        // Permission is granted before RESULT_OK comes back, so the kept file is checked again.
        // Being unsigned, it is deleted, no installer starts and no toast is shown.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertFalse(apk.exists());
        assertNull(installer());
        assertNull(ShadowToast.getLatestToast());
    }
}
