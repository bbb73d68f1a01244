package com.rentato.doctor.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.db.DatabaseDao;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/**
 * The signed-in start of this area's jobs, and the other accounts' devices. The chat stand-in
 * serves one account at a time in this process, and its cloud lives for the whole run: the other
 * account signs in, acts and the app's account signs back in; what each test adds is undone.
 */
final class Friends {
    static final String ME = "100001";

    interface Job {
        void run() throws Exception;
    }

    private Friends() {
    }

    /** 张明 (doctor 100001) signed in, MainActivity up (it hears the chat's contact and group events). */
    static MainActivity start(String... others) throws Exception {
        Intent main = AppTests.signIn("13800000001", "123456");
        // what earlier tests left waiting for these accounts reaches no one
        EMChat.getInstance().setAppInited();
        for (String other : others)
            signIn(other);
        signIn(ME);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    static void as(String user, Job job) throws Exception {
        signIn(user);
        try {
            job.run();
        } finally {
            signIn(ME);
        }
    }

    /** The other asks, the app stores the request and the asker's profile, the request is accepted. */
    static void befriend(MainActivity main, String... others) throws Exception {
        DatabaseDao dao = new DatabaseDao(main);
        for (String other : others) {
            as(other, () -> EMContactManager.getInstance().addContact(ME, ""));
            assertTrue(AppTests.waitFor(() -> dao.getFriendByYpId(other) != null));
            EMChatManager.getInstance().acceptInvitation(other);
            assertTrue(AppTests.waitFor(() -> DFApplication.getInstance().getUserInfoMap().containsKey(other)));
        }
    }

    /** Undoes the friendships and requests between ME and the others, quietly. */
    static void undo(String... others) throws Exception {
        EMContactManager.getInstance().setContactListener(null);
        signIn(ME);
        for (String other : others) {
            quietly(() -> EMContactManager.getInstance().deleteContact(other));
            quietly(() -> EMChatManager.getInstance().refuseInvitation(other));
        }
        for (String other : others) {
            signIn(other);
            quietly(() -> EMChatManager.getInstance().refuseInvitation(ME));
        }
        signIn(ME);
    }

    /** The Intent of the next screen the app started, checked to name that screen. */
    static Intent started(Class<? extends Activity> screen) throws Exception {
        Intent next = AppTests.nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T next(Class<T> screen) throws Exception {
        return AppTests.open(screen, started(screen));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void quietly(Job job) {
        try {
            job.run();
        } catch (Exception ignored) {
        }
    }

    static void signIn(String user) throws Exception {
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
}
