// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat cloud, kept in memory and shared by every account of this JVM: accounts, contacts,
 * pending friend invitations, groups and each user's conversations. This process is the device of
 * whichever account is signed in; what reaches an account while it is not signed in here waits in
 * its queue and is handed over at its next sign-in, once the app has said its UI is ready.
 */
final class ChatCloud {
    static final Object LOCK = new Object();

    static final Map<String, String> passwords = new HashMap<String, String>();
    static final Map<String, String> nicks = new HashMap<String, String>();
    static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    /** invitee -> (inviter -> reason) */
    static final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
    static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    /** user -> (other user or group id -> conversation) */
    static final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    /** user -> work for that user's device, waiting for the user to be signed in here */
    private static final Map<String, List<Runnable>> pending = new HashMap<String, List<Runnable>>();
    private static long lastGroupId = System.currentTimeMillis();

    // The device: this process.
    static volatile Context appContext;
    static volatile String currentUser;
    static volatile boolean appInited;

    /** Callbacks, listener calls and deliveries run here, one at a time, like the SDK's own thread. */
    static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "EMChat-worker");
        t.setDaemon(true);
        return t;
    });

    private ChatCloud() {
    }

    /** Signs in, making an unknown account known with this password; returns an error text or null. */
    static String signIn(String username, String password) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty())
            return "用户名或密码不能为空";
        synchronized (LOCK) {
            String known = passwords.get(username);
            // Unlike the Easemob service, which refuses a name that was never registered, any new
            // name succeeds here and fixes the password for every later sign-in.
            if (known == null)
                passwords.put(username, password);
            else if (!known.equals(password))
                return "用户名或密码错误";
            currentUser = username;
        }
        return null;
    }

    static String requireUser() throws EaseMobException {
        String user = currentUser;
        if (user == null)
            throw new EaseMobException("Please login first");
        return user;
    }

    static Set<String> contactsOf(String user) {
        Set<String> set = contacts.get(user);
        if (set == null) {
            set = new LinkedHashSet<String>();
            contacts.put(user, set);
        }
        return set;
    }

    static Map<String, String> invitationsTo(String user) {
        Map<String, String> map = invitations.get(user);
        if (map == null) {
            map = new LinkedHashMap<String, String>();
            invitations.put(user, map);
        }
        return map;
    }

    static Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            conversations.put(user, map);
        }
        return map;
    }

    static EMConversation conversation(String user, String key) {
        Map<String, EMConversation> map = conversationsOf(user);
        EMConversation conversation = map.get(key);
        if (conversation == null) {
            conversation = new EMConversation(key);
            map.put(key, conversation);
        }
        return conversation;
    }

    /** The conversation a message belongs to, seen from the user who holds it. */
    static String conversationKey(EMMessage message) {
        if (message.chatType == EMMessage.ChatType.GroupChat || message.direct == EMMessage.Direct.SEND)
            return message.to;
        return message.from;
    }

    static EMMessage findMessage(String user, String msgId) {
        if (user == null || msgId == null)
            return null;
        synchronized (LOCK) {
            for (EMConversation conversation : conversationsOf(user).values()) {
                EMMessage message = conversation.getMessage(msgId);
                if (message != null)
                    return message;
            }
        }
        return null;
    }

    static EMGroup group(String groupId) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        if (group == null)
            throw new EaseMobException("群组不存在：" + groupId);
        return group;
    }

    static EMGroup ownGroup(String groupId, String user) throws EaseMobException {
        EMGroup group = group(groupId);
        if (!user.equals(group.owner))
            throw new EaseMobException("只有群主才能这样做");
        return group;
    }

    static String newGroupId() {
        synchronized (LOCK) {
            return Long.toString(++lastGroupId);
        }
    }

    /** Runs the job on the user's device: now if the user is signed in here, else at the next sign-in. */
    static void toDevice(String user, Runnable job) {
        synchronized (LOCK) {
            if (user.equals(currentUser) && appInited) {
                worker.execute(job);
                return;
            }
            List<Runnable> jobs = pending.get(user);
            if (jobs == null) {
                jobs = new ArrayList<Runnable>();
                pending.put(user, jobs);
            }
            jobs.add(job);
        }
    }

    /** Hands the signed-in user what waited for them, then names the senders in the offline broadcast. */
    static void flush() {
        List<Runnable> jobs;
        synchronized (LOCK) {
            if (currentUser == null || !appInited)
                return;
            jobs = pending.remove(currentUser);
        }
        if (jobs == null)
            return;
        Set<String> fromUsers = new LinkedHashSet<String>();
        Set<String> fromGroups = new LinkedHashSet<String>();
        for (Runnable job : jobs) {
            if (job instanceof Arrival) {
                EMMessage message = ((Arrival) job).message;
                if (message.chatType == EMMessage.ChatType.GroupChat)
                    fromGroups.add(message.to);
                else
                    fromUsers.add(message.from);
            }
            worker.execute(job);
        }
        if (!fromUsers.isEmpty() || !fromGroups.isEmpty()) {
            Intent intent = new Intent(EMChatManager.getInstance().getOfflineMessageBroadcastAction());
            intent.putExtra("fromuser", fromUsers.toArray(new String[0]));
            intent.putExtra("fromgroup", fromGroups.toArray(new String[0]));
            worker.execute(() -> broadcast(intent, false));
        }
    }

    /** Ordered broadcasts waiting to be sent, the first one being sent (main thread only). */
    static final ArrayDeque<Intent> ordered = new ArrayDeque<Intent>();

    /**
     * Sends the broadcast through the app context on the main thread; ordered ones can be aborted.
     * Ordered ones go one after another, as Android sends them: each is sent only once the one
     * before has reached its first receiver, so that no receiver holds two in flight at once.
     */
    static void broadcast(final Intent intent, final boolean isOrdered) {
        final Context context = appContext;
        if (context == null)
            return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isOrdered)
                context.sendBroadcast(intent);
            else if (ordered.add(intent) && ordered.size() == 1)
                sendOrdered(context);
        });
    }

    private static void sendOrdered(final Context context) {
        context.sendOrderedBroadcast(ordered.peek(), null);
        new Handler(Looper.getMainLooper()).post(() -> {
            ordered.poll();
            if (!ordered.isEmpty())
                sendOrdered(context);
        });
    }

    static void deliver(EMMessage sent, Collection<String> recipients) {
        for (String recipient : recipients) {
            final EMMessage copy = sent.copyFor(recipient);
            boolean download = copy.type == EMMessage.Type.VOICE || copy.type == EMMessage.Type.IMAGE;
            if (download)
                copy.status = EMMessage.Status.INPROGRESS;
            if (copy.type != EMMessage.Type.CMD)
                synchronized (LOCK) {
                    conversation(recipient, conversationKey(copy)).addMessage(copy);
                }
            if (download)
                worker.execute(() -> fetch(copy));
            toDevice(recipient, new Arrival(copy));
        }
        sent.isDelivered = true;
    }

    /** Where the holder of a received attachment keeps it. */
    static File localFile(EMMessage message) {
        File root = appContext != null ? appContext.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(root, "easemob/" + message.owner + "/" + message.msgId + "_" + ((FileMessageBody) message.body).fileName);
    }

    /** Downloads a received attachment: copies the cloud's file to the holder's local path. */
    static void fetch(EMMessage message) {
        FileMessageBody body = (FileMessageBody) message.body;
        File target = new File(body.localUrl);
        message.status = EMMessage.Status.INPROGRESS;
        try {
            if (body.remoteUrl == null)
                throw new IOException("not uploaded");
            target.getParentFile().mkdirs();
            Files.copy(new File(body.remoteUrl).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            message.progress = 100;
            message.status = EMMessage.Status.SUCCESS;
        } catch (IOException e) {
            message.status = EMMessage.Status.FAIL;
        }
        EMCallBack callback = message.statusCallback;
        if (callback == null)
            return;
        if (message.status == EMMessage.Status.SUCCESS) {
            callback.onProgress(100, null);
            callback.onSuccess();
        } else {
            callback.onError(-1, "下载失败");
        }
    }

    /**
     * A message reaching the signed-in user: the new-message broadcast the app listens to, or for a
     * command (kept in no conversation) the cmd broadcast carrying the message itself.
     */
    static final class Arrival implements Runnable {
        final EMMessage message;

        Arrival(EMMessage message) {
            this.message = message;
        }

        @Override
        public void run() {
            EMChatManager manager = EMChatManager.getInstance();
            boolean cmd = message.type == EMMessage.Type.CMD;
            Intent intent = new Intent(cmd ? manager.getCmdMessageBroadcastAction() : manager.getNewMessageBroadcastAction());
            intent.putExtra("msgid", message.msgId);
            intent.putExtra("from", message.from);
            intent.putExtra("type", message.type.ordinal());
            if (cmd)
                intent.putExtra("message", message);
            broadcast(intent, true);
        }
    }
}
