/*
 * Ordered-broadcast receiver that marks a stored chat message as acknowledged. It takes the
 * message id and sender from the intent and finds the message in that sender's conversation. The
 * message is left unmarked only while ChatActivity has a one-to-one chat with that same sender
 * open.
 */
package com.rentato.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.rentato.doctor.activity.msg.ChatActivity;

class AckMessageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    AckMessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Aborting the broadcast stops lower-priority receivers from also handling this ack.
        this.abortBroadcast();
        String msgId = intent.getStringExtra("msgid");
        String from = intent.getStringExtra("from");
        EMConversation conversation = EMChatManager.getInstance().getConversation(from);
        if (conversation != null) {
            EMMessage msg = conversation.getMessage(msgId);
            if (msg != null && (
                    ChatActivity.instance == null || (
                            msg.getChatType() != EMMessage.ChatType.Chat
                                    || !from.equals(ChatActivity.instance.getChatUser()))))
                msg.isAcked = true;
        }
    }
}
