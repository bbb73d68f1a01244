/*
 * Follows a chat message that arrives while a chat with someone else is open. The app must raise a
 * notification whose ticker names the sender, send a new-message broadcast, and give the
 * notification an intent that opens the chat with the sender showing the message. The StatusBar
 * shadow records every notify call in a static list, so a notification that the app cancels right
 * after raising it still reaches the assertions. The test clears that list and the recorded
 * broadcasts after setup, so only what the message causes is counted.
 */
package com.rentato.doctor.chat;

import static com.rentato.doctor.chat.OtherDevice.as;
import static com.rentato.doctor.chat.OtherDevice.fresh;
import static com.rentato.doctor.chat.OtherDevice.sendText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.msg.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

/** A message from another conversation than the one on screen: the notification that opens its chat. */
@RunWith(AppTestRunner.class)
@Config(shadows = NotificationTest.StatusBar.class)
public class NotificationTest {

    @Test
    public void aMessageForAnotherChatRaisesTheNotificationThatOpensIt() throws Exception {
        // the chat screen runs alone (opened from an earlier notification, the main screen gone)
        AppTests.signIn("13800000001", "123456");
        // The sender is saved as a friend before its message arrives, so the ticker and the
        // intent's title can be expected to carry its display name.
        AppTests.saveFriends("100002");
        // A fresh account is the open chat's partner, so the incoming message belongs to a
        // different conversation than the one on screen.
        AppTests.open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", fresh(6)));
        // The list is static and outlives each test, and opening the chat screen could itself
        // record something. Clearing it here makes size 1 mean exactly the message's notification.
        StatusBar.raised.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearBroadcastIntents();

        // 李华 writes while another chat is open: the ticker names her, a face shows as [表情]
        as("100002", () -> sendText("100001", "明天[微笑]查房"));
        assertTrue(AppTests.waitFor(() -> StatusBar.raised.size() == 1));
        Notification notification = StatusBar.raised.get(0);
        // The face code in the text is shown as a generic marker in the ticker, while the chat
        // below shows the text unchanged.
        assertEquals("李华:明天[表情]查房", notification.tickerText.toString());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "android.intent.action.newmsg"
                .equals(i.getAction()) && i.hasExtra("UserType")));

        // its intent opens the chat with her, the message in it
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // chatType is expected to be 1 for this single chat; the default 0 would make the
        // assertion fail if the extra were missing.
        assertEquals(1, open.getIntExtra("chatType", 0));
        assertEquals("李华", open.getStringExtra("title"));
        ChatActivity chat = AppTests.open(ChatActivity.class, open);
        ListView list = chat.findViewById(R.id.list);
        TextView last = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_chatcontent);
        assertEquals("明天[微笑]查房", last.getText().toString());
    }

    /** The device's status bar: keeps each notification raised, also one cancelled at once (its ticker showed). */
    @Implements(NotificationManager.class)
    public static class StatusBar extends ShadowNotificationManager {
        /**
         * Static, so every shadow instance appends to the same list the test reads.
         */
        static final List<Notification> raised = new ArrayList<>();

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            // Recorded before the superclass call, so a later cancel on the shadowed manager
            // cannot remove it from this list.
            raised.add(notification);
            super.notify(tag, id, notification);
        }
    }
}
