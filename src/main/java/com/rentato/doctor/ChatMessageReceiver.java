/*
 * Reacts to a new chat message broadcast. It reads the sender and message id extras, loads the
 * message from the chat manager and sends the main activity a tip code. It then decides whether
 * this receiver consumes the message: it does unless ChatActivity is open on the same
 * conversation. If the receiver consumes it, it stops the broadcast, stores and notifies the
 * message, and refreshes the unread badge.
 */
package com.rentato.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.rentato.doctor.activity.msg.ChatActivity;

class ChatMessageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ChatMessageReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String str1 = intent.getStringExtra("from");
        String str2 = intent.getStringExtra("msgid");
        EMMessage msg = EMChatManager.getInstance().getMessage(str2);
        // Tip codes: "2" for any group message, "0" when the sender id has more than six
        // characters, otherwise "1". For example, a one-to-one message from "1234567" (seven
        // characters) gets "0".
        if (msg.getChatType() == ChatType.GroupChat)
            activity.sendNewMsgTip("2");// 群消息
        else if (str1.length() > 6)
            activity.sendNewMsgTip("0");
        else
            activity.sendNewMsgTip("1");

        // A group message matches the open chat by its target group id; a one-to-one message
        // matches by its sender. On a match, nothing here runs and the broadcast continues,
        // presumably to the open chat screen.
        if (ChatActivity.instance != null) {
            if (msg.getChatType() == ChatType.GroupChat) {
                if (!msg.getTo().equals(ChatActivity.instance.getChatUser())) {
                    // abortBroadcast only takes effect for ordered broadcasts; it keeps
                    // lower-priority receivers from handling a message that is being notified here
                    // instead.
                    abortBroadcast();
                    // 保存并提示消息
                    activity.notifyNewMessage(msg);
                    // 刷新bottom bar消息未
                    activity.updateUnreadBadge();
                }
            } else {
                if (!str1.equals(ChatActivity.instance.getChatUser())) {
                    abortBroadcast();
                    // 保存并提示消息
                    activity.notifyNewMessage(msg);
                    // 刷新bottom bar消息未
                    activity.updateUnreadBadge();
                }
            }
        } else {
            // With no chat screen open, every message is consumed here.
            abortBroadcast();
            activity.notifyNewMessage(msg);
            // 刷新bottom bar消息未
            activity.updateUnreadBadge();
        }
    }
}
