// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One user's messages with another user or a group (named by getUserName), oldest first.
 */
public class EMConversation {
    private final String username;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String username) {
        this.username = username;
    }

    public String getUserName() {
        return username;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages)
            if (message.unread)
                count++;
        return count;
    }

    public synchronized void resetUnreadMsgCount() {
        for (EMMessage message : messages)
            message.unread = false;
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : messages)
            if (message.msgId != null && message.msgId.equals(msgId))
                return message;
        return null;
    }

    /** Adds a message here without sending it (a new one is sent by EMChatManager.sendMessage). */
    public synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }

    public synchronized void removeMessage(String msgId) {
        // Drops the message from memory only; the SDK also deletes it from its local message
        // database.
        for (Iterator<EMMessage> it = messages.iterator(); it.hasNext(); )
            if (it.next().msgId.equals(msgId))
                it.remove();
    }
}
