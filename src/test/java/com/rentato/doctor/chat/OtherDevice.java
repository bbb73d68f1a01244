package com.rentato.doctor.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.util.ReflectionHelpers;

/**
 * Another chat account's device, in this process: the chat stand-in serves one signed-in account at
 * a time, so the other account signs in, acts, and the app's account signs back in and gets what
 * came for it.
 */
final class OtherDevice {
    interface Job {
        void run() throws Exception;
    }

    private OtherDevice() {
    }

    /** A chat account name never used before: 6 characters for a doctor, 11 for a patient. */
    static String fresh(int length) {
        return ("9" + UUID.randomUUID().toString().replace("-", "")).substring(0, length);
    }

    /**
     * Runs the job as the other account, on a device without this app's screens (what reaches it
     * waits there), then signs the app's account back in, hands it what came for it and lets the
     * broadcasts reach the app. One message a call: Robolectric gives two ordered broadcasts in
     * flight to one receiver the same pending result ("Broadcast already finished").
     */
    static void as(String user, Job job) throws Exception {
        String me = EMChatManager.getInstance().getCurrentUser();
        ReflectionHelpers.setStaticField(Class.forName("com.easemob.chat.ChatCloud"), "appInited", false);
        signIn(user);
        try {
            job.run();
        } finally {
            signIn(me);
            EMChat.getInstance().setAppInited();
            signIn(me); // queued behind what was handed over
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sends from the signed-in account; single chat unless group is true. */
    static EMMessage send(String to, EMMessage.Type type, MessageBody body, boolean group) {
        EMMessage message = EMMessage.createSendMessage(type);
        message.addBody(body);
        message.setTo(to);
        if (group)
            message.setChatType(EMMessage.ChatType.GroupChat);
        EMChatManager.getInstance().sendMessage(message, null);
        return message;
    }

    static EMMessage sendText(String to, String text) {
        return send(to, EMMessage.Type.TXT, new TextMessageBody(text), false);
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
