/*
 * Lets a test act as a second chat account in the same process. as() switches the chat SDK's
 * signed-in user for the length of a job, then restores the app's account and runs the main looper
 * so that what arrived is delivered. send and sendText send messages from whichever account is
 * signed in at the time. fresh makes unused account names for those senders.
 */
package com.rentato.doctor.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.rentato.doctor.AppTests;

import java.util.UUID;

import org.robolectric.util.ReflectionHelpers;

/**
 * Another chat account's device, in this process: the chat stand-in serves one signed-in account at
 * a time, so the other account signs in, acts, and the app's account signs back in and gets what
 * came for it.
 */
public final class OtherDevice {
    private OtherDevice() {
    }

    /** A chat account name never used before: 6 characters for a doctor, 11 for a patient. */
    static String fresh(int length) {
        // A UUID without dashes is 32 hex characters, so with the leading "9" any length up to 33
        // works. For example, fresh(6) is "9" followed by the first five hex characters.
        return ("9" + UUID.randomUUID().toString().replace("-", "")).substring(0, length);
    }

    /**
     * Runs the job as the other account, on a device without this app's screens (what reaches it
     * waits there), then signs the app's account back in, hands it what came for it and lets the
     * broadcasts reach the app.
     */
    static void as(String user, AppTests.Job job) throws Exception {
        // Remembered before switching, so the finally block can sign the same account back in.
        String me = EMChatManager.getInstance().getCurrentUser();
        // The SDK's static appInited flag is cleared through reflection for the job. It is set
        // again in the finally block even when the job throws.
        ReflectionHelpers.setStaticField(Class.forName("com.easemob.chat.ChatCloud"), "appInited", false);
        try {
            AppTests.asChatUser(user, job);
        } finally {
            EMChat.getInstance().setAppInited();
            AppTests.chatSignIn(me); // queued behind what was handed over
            // Idling the main looper runs what the sign-in queued, so broadcasts reach the app
            // before as() returns.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sends from the signed-in account; single chat unless group is true. */
    public static EMMessage send(String to, EMMessage.Type type, MessageBody body, boolean group) {
        EMMessage message = EMMessage.createSendMessage(type);
        message.addBody(body);
        message.setTo(to);
        if (group)
            message.setChatType(EMMessage.ChatType.GroupChat);
        // Sent with a null callback, so nothing here waits for the send to finish or checks
        // whether it failed.
        EMChatManager.getInstance().sendMessage(message, null);
        return message;
    }

    static EMMessage sendText(String to, String text) {
        return send(to, EMMessage.Type.TXT, new TextMessageBody(text), false);
    }
}
