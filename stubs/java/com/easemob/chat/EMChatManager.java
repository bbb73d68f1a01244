// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sign-in and messages of the account signed in on this device. Sign-in is a plain stand-in: an
 * account becomes known at its first sign-in, with that password. Callbacks come on the SDK's
 * worker thread.
 */
public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final EMChatOptions chatOptions = new EMChatOptions();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        ChatCloud.worker.execute(() -> {
            String error = ChatCloud.signIn(username, password);
            if (error != null) {
                // Every failure here reports code -1, where the SDK reports a specific EMError
                // code for each kind of failure.
                callback.onError(-1, error);
                return;
            }
            if (ChatCloud.appContext != null)
                EMChat.session().edit().putString("user", username).putString("pwd", password).commit();
            // queued, and the listeners told, before the caller hears of the sign-in, so nothing it does
            // next overtakes them
            ChatCloud.flush();
            for (EMConnectionListener listener : connectionListeners)
                listener.onConnected();
            callback.onSuccess();
        });
    }

    public void logout() {
        synchronized (ChatCloud.LOCK) {
            ChatCloud.currentUser = null;
        }
        if (ChatCloud.appContext != null)
            EMChat.session().edit().clear().commit();
        EMNotifier.cancel(ChatCloud.appContext);
    }

    public String getCurrentUser() {
        return ChatCloud.currentUser;
    }

    public boolean updateCurrentUserNick(String nick) {
        synchronized (ChatCloud.LOCK) {
            if (ChatCloud.currentUser == null)
                return false;
            ChatCloud.nicks.put(ChatCloud.currentUser, nick);
            return true;
        }
    }

    /** The signed-in user's conversation with a user or group, empty if they never wrote. */
    public EMConversation getConversation(String username) {
        synchronized (ChatCloud.LOCK) {
            if (ChatCloud.currentUser == null)
                return new EMConversation(username);
            return ChatCloud.conversation(ChatCloud.currentUser, username);
        }
    }

    /** Conversations live in memory already; there is nothing to read in. */
    public void loadAllConversations() {
    }

    /** The signed-in user's conversations by user name or group id (none when signed out). */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (ChatCloud.LOCK) {
            if (ChatCloud.currentUser == null)
                return new LinkedHashMap<String, EMConversation>();
            return new LinkedHashMap<String, EMConversation>(ChatCloud.conversationsOf(ChatCloud.currentUser));
        }
    }

    public EMMessage getMessage(String msgId) {
        return ChatCloud.findMessage(ChatCloud.currentUser, msgId);
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        synchronized (ChatCloud.LOCK) {
            if (ChatCloud.currentUser != null)
                for (EMConversation conversation : ChatCloud.conversationsOf(ChatCloud.currentUser).values())
                    count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores a message in the signed-in user's conversations without sending it. */
    public void saveMessage(EMMessage message) {
        synchronized (ChatCloud.LOCK) {
            if (ChatCloud.currentUser == null)
                return;
            if (message.msgId == null)
                message.msgId = UUID.randomUUID().toString();
            message.owner = ChatCloud.currentUser;
            ChatCloud.conversation(ChatCloud.currentUser, ChatCloud.conversationKey(message)).addMessage(message);
        }
    }

    /**
     * Sends as the signed-in user: the message is kept in the sender's conversation and delivered
     * into the addressee's (for a group, every other member's); a command is only announced. An
     * attachment is uploaded from its local file, which must exist.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        final List<String> recipients = new ArrayList<String>();
        String error = null;
        synchronized (ChatCloud.LOCK) {
            String from = ChatCloud.currentUser;
            if (from == null)
                error = "Please login first";
            else if (message.to == null || message.body == null)
                error = "消息没有收信人或内容";
            else {
                message.from = from;
                message.owner = from;
                message.direct = EMMessage.Direct.SEND;
                message.msgTime = System.currentTimeMillis();
                if (message.msgId == null)
                    message.msgId = UUID.randomUUID().toString();
                message.status = EMMessage.Status.INPROGRESS;
                EMConversation conversation = ChatCloud.conversation(from, message.to);
                if (message.type != EMMessage.Type.CMD && conversation.getMessage(message.msgId) == null)
                    conversation.addMessage(message);
                if (message.chatType == EMMessage.ChatType.GroupChat) {
                    EMGroup group = ChatCloud.groups.get(message.to);
                    if (group == null || !group.members.contains(from))
                        error = "不在该群中";
                    else {
                        recipients.addAll(group.members);
                        recipients.removeAll(group.msgBlockedBy);
                    }
                    recipients.remove(from);
                } else {
                    recipients.add(message.to);
                }
                if (message.body instanceof FileMessageBody) {
                    FileMessageBody body = (FileMessageBody) message.body;
                    if (body.localUrl == null || !new File(body.localUrl).isFile())
                        error = "文件不存在";
                    // The remote URL here is the sender's own local file path, where the SDK
                    // stores the server's download address after uploading. ChatCloud.fetch copies
                    // straight from this path, so recipients can download the attachment only
                    // while that file still exists.
                    body.remoteUrl = body.localUrl;
                    body.secret = UUID.randomUUID().toString();
                }
            }
        }
        final String failure = error;
        ChatCloud.worker.execute(() -> {
            if (failure != null) {
                message.status = EMMessage.Status.FAIL;
                if (callback != null)
                    callback.onError(-1, failure);
                return;
            }
            ChatCloud.deliver(message, recipients);
            message.progress = 100;
            message.status = EMMessage.Status.SUCCESS;
            if (callback != null) {
                if (message.body instanceof FileMessageBody)
                    callback.onProgress(100, null);
                callback.onSuccess();
            }
        });
    }

    /** Downloads a received attachment into this user's folder (status FAIL if it cannot). */
    public void asyncFetchMessage(EMMessage message) {
        if (message.body instanceof FileMessageBody)
            ChatCloud.fetch(message);
    }

    /**
     * The signed-in user has read a message from this user: it stops counting as unread, and the
     * sender's copy is marked acked and announced with the ack broadcast on the sender's device.
     */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        final String reader;
        synchronized (ChatCloud.LOCK) {
            reader = ChatCloud.requireUser();
            EMMessage received = ChatCloud.findMessage(reader, msgId);
            if (received == null || !from.equals(received.from))
                throw new EaseMobException("消息不存在：" + msgId);
            received.unread = false;
            EMMessage sent = ChatCloud.findMessage(received.from, msgId);
            if (sent == null)
                return;
            sent.isAcked = true;
        }
        ChatCloud.toDevice(from, () -> {
            Intent intent = new Intent(getAckMessageBroadcastAction());
            intent.putExtra("msgid", msgId);
            intent.putExtra("from", reader);
            ChatCloud.broadcast(intent, true);
        });
    }

    public void setMessageListened(EMMessage message) {
        message.listened = true;
    }

    /** An activity of the app came to the front: the new-message notification is cleared. */
    public void activityResumed() {
        EMNotifier.cancel(ChatCloud.appContext);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void acceptInvitation(String username) throws EaseMobException {
        final String me;
        synchronized (ChatCloud.LOCK) {
            me = ChatCloud.requireUser();
            if (ChatCloud.invitationsTo(me).remove(username) == null)
                throw new EaseMobException(username + " 没有向你发出好友请求");
            ChatCloud.contactsOf(me).add(username);
            ChatCloud.contactsOf(username).add(me);
        }
        final EMContactManager contacts = EMContactManager.getInstance();
        ChatCloud.toDevice(username, () -> {
            contacts.tell(listener -> listener.onContactAgreed(me));
            contacts.tell(listener -> listener.onContactAdded(single(me)));
        });
        ChatCloud.toDevice(me, () -> contacts.tell(listener -> listener.onContactAdded(single(username))));
    }

    public void refuseInvitation(String username) throws EaseMobException {
        final String me;
        synchronized (ChatCloud.LOCK) {
            me = ChatCloud.requireUser();
            if (ChatCloud.invitationsTo(me).remove(username) == null)
                throw new EaseMobException(username + " 没有向你发出好友请求");
        }
        ChatCloud.toDevice(username, () -> EMContactManager.getInstance().tell(listener -> listener.onContactRefused(me)));
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg." + packageName();
    }

    public String getAckMessageBroadcastAction() {
        return "easemob.ackmsg." + packageName();
    }

    public String getCmdMessageBroadcastAction() {
        return "easemob.cmdmsg." + packageName();
    }

    public String getOfflineMessageBroadcastAction() {
        return "easemob.offlinemsg." + packageName();
    }

    private static String packageName() {
        return ChatCloud.appContext != null ? ChatCloud.appContext.getPackageName() : "";
    }

    static List<String> single(String username) {
        List<String> list = new ArrayList<String>();
        list.add(username);
        return list;
    }
}
