/*
 * Runs on the UI thread after contacts are deleted. If the open ChatActivity's chat user is among
 * them, it shows a toast naming that user and finishes the chat. The unread badge is refreshed in
 * every case.
 */
package com.rentato.doctor;

import android.widget.Toast;

import com.rentato.doctor.activity.msg.ChatActivity;

import java.util.List;

class ContactDeletedRunnable implements Runnable {
    final ContactChangeListener listener;
    private final List deletedUsers;

    ContactDeletedRunnable(ContactChangeListener listener, List deletedUsers) {
        this.listener = listener;
        this.deletedUsers = deletedUsers;
    }

    @Override
    public void run() {
        if ((ChatActivity.instance != null) && (this.deletedUsers.contains(ChatActivity.instance.getChatUser()))) {
            Toast.makeText(this.listener.activity, new StringBuilder(String.valueOf(ChatActivity.instance.getChatUser())).append("已把你从他好友列表里移除").toString(),
                    Toast.LENGTH_SHORT).show();
            ChatActivity.instance.finish();
        }
        this.listener.activity.updateUnreadBadge();
    }
}
