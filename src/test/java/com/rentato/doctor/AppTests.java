package com.rentato.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.rentato.doctor.activity.login.LoginActivity;
import com.rentato.doctor.stubserver.StubServer;

import java.lang.reflect.Field;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sun.geoffery.libaray.utils.PrefsHelper;

/** What the app's tests share: the stub server, waiting for the app's threads, signing in. */
public final class AppTests {

    private AppTests() {
    }

    /** Starts the stub server (once) and puts its seed data back. */
    public static void resetServer() {
        StubServer.reset();
    }

    /** Runs the main looper and lets the app's threads work until the condition holds (10 s at most). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Waits for the next screen the app starts, and returns its Intent (null if none came). */
    public static Intent nextStarted() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * PrefsHelper keeps the preferences it loaded in static fields, which outlive the test (and
     * the application) that loaded them: the next getDefault loads this test's own.
     */
    public static void forgetStaticPrefs() throws Exception {
        for (String name : new String[]{"prefs", "prefsName"}) {
            Field field = PrefsHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Builds and shows the screen an Intent names. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs in through the login screen as the app does, and returns the Intent of the screen it opens. */
    public static Intent signIn(String phone, String password) throws Exception {
        resetServer();
        forgetStaticPrefs();
        LoginActivity login = open(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.numberEdt)).setText(phone);
        ((EditText) login.findViewById(R.id.pwdEdt)).setText(password);
        login.findViewById(R.id.loginLayout).performClick();
        return nextStarted();
    }

    /**
     * Installs a stand-in for the device's media store. At the app's targetSdk 22, Android asks
     * it to scan the file:// output of a camera Intent before the camera starts.
     */
    public static void installMediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /** The device's media store: its scan answers with the file's own Uri. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
