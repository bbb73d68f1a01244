// Stands in for the Easemob chat cloud's REST API, through which an app server keeps its users'
// chat accounts and groups and sends them messages; written from what the app's server does for it.
package com.easemob.chat;

import java.util.Collections;

/** What the app's server (here stubs/server) does in the chat cloud on its users' behalf. */
public final class EMRestApi {
    private EMRestApi() {
    }

    /** The account signs in with this password from now on (made known if it was not). */
    public static void setPassword(String username, String password) {
        synchronized (ChatCloud.LOCK) {
            ChatCloud.passwords.put(username, password);
        }
    }

    /** Sets the group's name and description; a group the cloud does not hold is left alone. */
    public static void updateGroup(String groupId, String groupName, String description) {
        synchronized (ChatCloud.LOCK) {
            EMGroup group = ChatCloud.groups.get(groupId);
            if (group == null)
                return;
            if (!groupName.isEmpty())
                group.nick = groupName;
            group.description = description;
        }
    }

    /** Sends a command from one user to another, its details as attribute name, value pairs (String or Boolean). */
    public static void sendCommand(String from, String to, String action, Object... attributes) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new CmdMessageBody(action));
        message.setFrom(from);
        message.owner = from;
        message.setTo(to);
        for (int i = 0; i < attributes.length; i += 2) {
            if (attributes[i + 1] instanceof Boolean)
                message.setAttribute((String) attributes[i], (Boolean) attributes[i + 1]);
            else
                message.setAttribute((String) attributes[i], String.valueOf(attributes[i + 1]));
        }
        ChatCloud.deliver(message, Collections.singletonList(to));
    }
}
