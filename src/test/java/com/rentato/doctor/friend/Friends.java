/*
 * Shared setup and teardown for the friend tests. start signs the app's account in and opens the
 * main screen. befriend makes each other account send a request that the app stores and accepts.
 * undo takes those friendships and requests back. The chat serves one account per process, so each
 * change of account goes through a chat sign-in, and every helper ends with ME signed in.
 */
package com.rentato.doctor.friend;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.DFApplication;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.db.DatabaseDao;

import org.robolectric.Robolectric;

/**
 * The signed-in start of this area's jobs, and the other accounts' devices. The chat stand-in
 * serves one account at a time in this process, and its cloud lives for the whole run: the other
 * account signs in, acts and the app's account signs back in; what each test adds is undone.
 */
final class Friends {
    static final String ME = "100001";

    private Friends() {
    }

    /** 张明 (doctor 100001) signed in, MainActivity up (it hears the chat's contact and group events). */
    static MainActivity start(String... others) throws Exception {
        Intent main = AppTests.signIn("13800000001", "123456");
        // what earlier tests left waiting for these accounts reaches no one
        EMChat.getInstance().setAppInited();
        for (String other : others)
            AppTests.chatSignIn(other);
        // ME signs in last so that the chat is serving the app's account when MainActivity is
        // built and starts listening.
        AppTests.chatSignIn(ME);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The other asks, the app stores the request and the asker's profile, the request is accepted. */
    static void befriend(MainActivity main, String... others) throws Exception {
        DatabaseDao dao = new DatabaseDao(main);
        for (String other : others) {
            // The request is sent while the other account is signed in; acceptance waits until the
            // app has written the asker to its database.
            AppTests.asChatUser(other, () -> EMContactManager.getInstance().addContact(ME, ""));
            assertTrue(AppTests.waitFor(() -> dao.getFriendByYpId(other) != null));
            EMChatManager.getInstance().acceptInvitation(other);
            assertTrue(AppTests.waitFor(() -> DFApplication.getInstance().getUserInfoMap().containsKey(other)));
        }
    }

    /** Undoes the friendships and requests between ME and the others, quietly. */
    static void undo(String... others) throws Exception {
        // With the contact listener cleared, the deletions and refusals below reach no handler in
        // the app.
        EMContactManager.getInstance().setContactListener(null);
        AppTests.chatSignIn(ME);
        for (String other : others) {
            quietly(() -> EMContactManager.getInstance().deleteContact(other));
            quietly(() -> EMChatManager.getInstance().refuseInvitation(other));
        }
        // A request sent from ME can only be refused by its receiver, so each other account signs
        // in in turn.
        for (String other : others) {
            AppTests.chatSignIn(other);
            quietly(() -> EMChatManager.getInstance().refuseInvitation(ME));
        }
        AppTests.chatSignIn(ME);
    }

    /**
     * Runs a step and drops any exception, so undoing a friendship or request that never existed
     * does not fail the teardown.
     */
    static void quietly(AppTests.Job job) {
        try {
            job.run();
        } catch (Exception ignored) {
        }
    }
}
