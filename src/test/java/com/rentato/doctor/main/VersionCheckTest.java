/*
 * Checks the update prompt and the shake entry against the version on the server by setting the
 * installed versionCode through Robolectric's package manager shadow. Each test starts from a
 * fresh sign-in whose returned intent opens the main screen. With the installed version matching,
 * no dialog appears. With 100145 installed, the update dialog shows; its button swaps it for a
 * progress dialog, and the download ends in a failure toast with no activity started. Because the
 * app drops quick repeated clicks, clickUntil keeps clicking and idling until a condition holds.
 */
package com.rentato.doctor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.MeActivity;
import com.rentato.doctor.activity.me.shake.ShakeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The update check against the server's version file, and the download of the package it offers. */
@RunWith(AppTestRunner.class)
public class VersionCheckTest {

    /**
     * Set before every test and used to open MainActivity.
     */
    private Intent mainIntent;

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every test starts signed in.
        mainIntent = AppTests.signIn("13800000001", "123456");
    }

    /** The installed build's versionCode (the server's file names 100146). */
    private static void installed(int versionCode) {
        // Any later read of the package info sees the changed versionCode, so this must run before
        // the screen that checks it opens.
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    @Test
    public void sameVersionOffersNoUpdate() throws Exception {
        MainActivity main = AppTests.open(MainActivity.class, mainIntent);
        // A filled updateInfoJson shows the version file has been fetched. The idle then runs any
        // posted UI work, so a dialog would already be showing at the null check.
        assertTrue(AppTests.waitFor(() -> !TextUtils.isEmpty(ReflectionHelpers.getField(main, "updateInfoJson"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerServerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        // Set before the main screen opens because the check runs when it opens.
        installed(100145);
        // External storage is reported as mounted so the download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = AppTests.open(MainActivity.class, mainIntent);
        assertTrue(AppTests.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("当前版本：V 1.0.146", text(update, R.id.vernameOldTxt));
        assertEquals("最新版本：1.0.0\r\n更新时间：2015-06-01", text(update, R.id.vernameNewTxt));
        // Only the start is compared because the text may go on after the size.
        assertTrue(text(update, R.id.apklengthTxt).startsWith("新版本大小：0.00MB"));

        // The click closes the update dialog and shows a progress dialog in its place.
        update.findViewById(R.id.updateBtn).performClick();
        assertFalse(update.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The file name is kept as the app writes it.
        File apk = new File(Environment.getExternalStorageDirectory(), "updata.apk");
        // The stand-in server's package is no build signed like this app, so it is not installed.
        assertTrue(AppTests.waitFor(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("stand-in package: the stub server holds no build of the app",
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // No started activity means no install screen was launched.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shakeNeedsTheNewestVersion() throws Exception {
        MeActivity me = AppTests.open(MeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
        // A one-element array lets the lambda store the started intent, since lambdas may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        clickUntil(me.findViewById(R.id.shakeImg), () -> (next[0] = shadowOf(me).getNextStartedActivity()) != null);
        assertEquals(ShakeActivity.class.getName(), next[0].getComponent().getClassName());

        // Below the server's version, the same click gives an alert instead of starting
        // ShakeActivity.
        installed(100145);
        clickUntil(me.findViewById(R.id.shakeImg), () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您的应用版本太低无法参加摇医摇活动，请升级使用！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(me).getNextStartedActivity());
    }

    /** Clicks until the screen answers: the app drops a click that comes within 2 s of the last one. */
    private static void clickUntil(View view, Callable<Boolean> answered) throws Exception {
        // 40 clicks with up to five 50 ms polls each is about 10 s of sleeping, enough to get past
        // several 2 s windows before failing.
        for (int i = 0; i < 40; i++) {
            view.performClick();
            for (int j = 0; j < 5; j++) {
                // Runs the work the click queued on the main looper before the condition is
                // checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (answered.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        }
        fail("the click was never answered");
    }

    /**
     * Throws ClassCastException if the view is no TextView, and NullPointerException if the dialog
     * lacks the id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
