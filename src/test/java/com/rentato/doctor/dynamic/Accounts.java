package com.rentato.doctor.dynamic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.serivice.UpdateFriendsService;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sun.geoffery.libaray.utils.HttpUtil;

/** What the other users and the sign-in leave for this area's screens: friends, chat contacts, posts. */
final class Accounts {
    private Accounts() {
    }

    /** Runs the friends service that the sign-in started, which saves the friends from the server. */
    static void saveFriends(String friend) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(UpdateFriendsService.class.getName()));
        Robolectric.buildService(UpdateFriendsService.class, service).create().startCommand(0, 1);
        DatabaseDao dao = new DatabaseDao(app);
        assertTrue(AppTests.waitFor(() -> dao.getFriendByYpId(friend) != null));
    }

    /** A post by another user, sent to the server as that user's app does. */
    static void post(String ypId, String title, String isShare) {
        HttpUtil.postFormForJson(ServerUrls.insertShuoShuoUrl, Arrays.asList(new BasicNameValuePair("ypId", ypId),
                new BasicNameValuePair("title", title), new BasicNameValuePair("content", title),
                new BasicNameValuePair("isShare", isShare)));
    }

    /** Makes two chat accounts contacts (the app lists their posts): one asks, the other accepts. */
    static void chatContacts(String me, String friend) throws Exception {
        EMChat.getInstance().setAppInited();
        chatLogin(friend);
        EMContactManager.getInstance().addContact(me, "");
        chatLogin(me);
        EMChatManager.getInstance().acceptInvitation(friend);
        EMChatManager.getInstance().logout();
    }

    static void chatUncontact(String me, String friend) throws Exception {
        chatLogin(me);
        EMContactManager.getInstance().deleteContact(friend);
        EMChatManager.getInstance().logout();
    }

    private static void chatLogin(String user) throws Exception {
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
