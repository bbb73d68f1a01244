// Stands in for the Easemob chat cloud's REST API, through which an app server keeps its users'
// chat accounts and groups and sends them messages; written from what the app's server does for it.
package com.easemob.chat;

import java.util.Collections;
import java.util.Map;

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
            if (groupName != null && !groupName.isEmpty())
                group.nick = groupName;
            if (description != null)
                group.description = description;
        }
    }

    /** Sends a command from one user to another, its details as attributes (String or Boolean values). */
    public static void sendCommand(String from, String to, String action, Map<String, Object> attributes) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new CmdMessageBody(action));
        message.setFrom(from);
        message.owner = from;
        message.setTo(to);
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            if (attribute.getValue() instanceof Boolean)
                message.setAttribute(attribute.getKey(), (Boolean) attribute.getValue());
            else
                message.setAttribute(attribute.getKey(), String.valueOf(attribute.getValue()));
        }
        ChatCloud.deliver(message, Collections.singletonList(to));
    }
}
