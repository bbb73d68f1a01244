// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Friends of the signed-in account. A friend request waits with the invitee until it is accepted
 * or refused (EMChatManager.acceptInvitation / refuseInvitation); each side hears of it through
 * its contact listener.
 */
public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    volatile EMContactListener contactListener;

    public static EMContactManager getInstance() {
        return instance;
    }

    public void addContact(final String username, final String reason) throws EaseMobException {
        final String me;
        synchronized (ChatCloud.LOCK) {
            me = ChatCloud.requireUser();
            if (username == null || username.isEmpty() || username.equals(me))
                throw new EaseMobException("不能添加自己为好友");
            ChatCloud.invitationsTo(username).put(me, reason);
        }
        ChatCloud.toDevice(username, () -> tell(listener -> listener.onContactInvited(me, reason)));
    }

    public void deleteContact(final String username) throws EaseMobException {
        final String me;
        synchronized (ChatCloud.LOCK) {
            me = ChatCloud.requireUser();
            if (!ChatCloud.contactsOf(me).remove(username))
                throw new EaseMobException(username + " 不是你的好友");
            ChatCloud.contactsOf(username).remove(me);
        }
        ChatCloud.toDevice(username, () -> tell(listener -> listener.onContactDeleted(EMChatManager.single(me))));
    }

    public List<String> getContactUserNames() throws EaseMobException {
        synchronized (ChatCloud.LOCK) {
            // Reads the in-memory cloud and returns at once, where the SDK makes a blocking
            // request to the Easemob server for the friend list.
            return new ArrayList<String>(ChatCloud.contactsOf(ChatCloud.requireUser()));
        }
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    void tell(Consumer<EMContactListener> call) {
        EMContactListener listener = contactListener;
        if (listener != null)
            call.accept(listener);
    }
}
