package com.rentato.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.rentato.doctor.activity.login.LoginActivity;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.serivice.UpdateFriendsService;
import com.rentato.doctor.stubserver.StubServer;
import com.rentato.doctor.widget.camerasdk.CameraActivity;

import java.lang.reflect.Field;
import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import sun.geoffery.libaray.utils.PrefsHelper;

/**
 * What the app's tests share: the stub server, waiting for the app's threads, signing in, the other
 * chat accounts, the friends the sign-in saves, the camera and reading the screens.
 */
public final class AppTests {

    private AppTests() {
    }

    /**
     * Starts the stub server (once) and puts its seed data back; the chat cloud drops what earlier
     * tests left waiting for accounts that were not signed in.
     */
    public static void resetServer() throws Exception {
        StubServer.reset();
        Class<?> cloud = Class.forName("com.easemob.chat.ChatCloud");
        synchronized (ReflectionHelpers.<Object>getStaticField(cloud, "LOCK")) {
            ReflectionHelpers.<Map<?, ?>>getStaticField(cloud, "pending").clear();
        }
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
        return signInAgain(phone, password);
    }

    /** Signs in through the login screen, keeping what the server holds; returns the Intent of the screen it opens. */
    public static Intent signInAgain(String phone, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.numberEdt)).setText(phone);
        ((EditText) login.findViewById(R.id.pwdEdt)).setText(password);
        login.findViewById(R.id.loginLayout).performClick();
        return nextStarted();
    }

    /** The Intent of the next screen the app started, checked to name that screen. */
    public static Intent started(Class<? extends Activity> screen) throws Exception {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen the app starts next, which must be of this class, built from its Intent. */
    public static <T extends Activity> T next(Class<T> screen) throws Exception {
        return open(screen, started(screen));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A step a test hands to a helper, e.g. what it does as another chat account. */
    public interface Job {
        void run() throws Exception;
    }

    /** Runs the job with the ServerUrls field of that name pointed at url, then puts the field back. */
    public static void withServerUrl(String field, String url, Job job) throws Exception {
        String kept = ReflectionHelpers.getStaticField(ServerUrls.class, field);
        ReflectionHelpers.setStaticField(ServerUrls.class, field, url);
        try {
            job.run();
        } finally {
            ReflectionHelpers.setStaticField(ServerUrls.class, field, kept);
        }
    }

    /** Signs a chat account in on this device with 123456 (the seed users' password; a new account keeps its first). */
    public static void chatSignIn(String user) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        EMChatManager.getInstance().login(user, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /**
     * Another chat account signs in, runs the job, and the account signed in before signs back in:
     * the chat stand-in serves one signed-in account at a time in this process.
     */
    public static void asChatUser(String user, Job job) throws Exception {
        String me = EMChatManager.getInstance().getCurrentUser();
        chatSignIn(user);
        try {
            job.run();
        } finally {
            chatSignIn(me);
        }
    }

    /**
     * Makes two chat accounts contacts as two users of the app do: one asks, the other accepts.
     * What the chat cloud has for either device meanwhile waits until the next sign-in or reset.
     */
    public static void chatContacts(String me, String friend) throws Exception {
        chatSignIn(friend);
        EMContactManager.getInstance().addContact(me, "");
        chatSignIn(me);
        EMChatManager.getInstance().acceptInvitation(friend);
        chatSignIn(friend);
        EMChatManager.getInstance().logout();
    }

    public static void chatUncontact(String me, String friend) throws Exception {
        chatSignIn(me);
        EMContactManager.getInstance().deleteContact(friend);
        chatSignIn(friend);
        EMChatManager.getInstance().logout();
    }

    /** Runs the friends service that the sign-in started, which saves the friends from the server. */
    public static void saveFriends(String friend) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(UpdateFriendsService.class.getName()));
        Robolectric.buildService(UpdateFriendsService.class, service).create().startCommand(0, 1);
        DatabaseDao dao = new DatabaseDao(app);
        assertTrue(waitFor(() -> dao.getFriendByYpId(friend) != null));
    }

    /** Takes a photo through the open picker popup and the camera stand-in; returns the camera's Intent. */
    public static Intent takePhoto(Activity screen) {
        installMediaStore();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.takePhotoBtn).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Activity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(capture)).setup().get();
        shadowOf(screen).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return capture;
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
