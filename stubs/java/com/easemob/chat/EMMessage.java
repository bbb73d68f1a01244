// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A chat message as one user holds it: the sender's copy is SEND, each addressee's own copy is
 * RECEIVE, both with the same msgId.
 */
public class EMMessage implements Parcelable {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public Direct direct;
    public Status status = Status.CREATE;
    public int progress;
    public boolean isAcked;
    public boolean isDelivered;

    String msgId;
    String from;
    String to;
    /** The user whose conversation holds this copy. */
    String owner;
    long msgTime = System.currentTimeMillis();
    ChatType chatType = ChatType.Chat;
    final Type type;
    MessageBody body;
    boolean unread;
    boolean listened;
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    /** Told when a received attachment has been downloaded. */
    EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.msgId = UUID.randomUUID().toString();
        return message;
    }

    /** A message shown as received, unread until acknowledged. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.unread = true;
        message.status = Status.SUCCESS;
        return message;
    }

    /** The addressee's own copy of a sent message. */
    EMMessage copyFor(String recipient) {
        EMMessage copy = createReceiveMessage(type);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.owner = recipient;
        copy.msgTime = msgTime;
        copy.chatType = chatType;
        copy.body = body == null ? null : body.copy();
        if (copy.body instanceof FileMessageBody)
            ((FileMessageBody) copy.body).localUrl = ChatCloud.localFile(copy).getPath();
        copy.attributes.putAll(attributes);
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** The addressee: a user, or the group id for a group message. */
    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    public boolean isListened() {
        return listened;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (!(value instanceof String))
            throw new EaseMobException("消息没有字符串属性：" + name);
        return (String) value;
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBooleanAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (!(value instanceof Boolean))
            throw new EaseMobException("消息没有布尔属性：" + name);
        return (Boolean) value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Carries the header, a command's action and the attributes (what the cmd broadcast needs). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(owner);
        dest.writeLong(msgTime);
        dest.writeInt(type.ordinal());
        dest.writeInt(chatType.ordinal());
        dest.writeInt(direct.ordinal());
        // Only a command body's action is written, so any other body comes back as null after
        // parceling, unlike the SDK's EMMessage, which parcels its body.
        dest.writeString(body instanceof CmdMessageBody ? ((CmdMessageBody) body).action : null);
        dest.writeMap(attributes);
    }

    public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            String msgId = source.readString();
            String from = source.readString();
            String to = source.readString();
            String owner = source.readString();
            long msgTime = source.readLong();
            EMMessage message = new EMMessage(Type.values()[source.readInt()], null);
            message.msgId = msgId;
            message.from = from;
            message.to = to;
            message.owner = owner;
            message.msgTime = msgTime;
            message.chatType = ChatType.values()[source.readInt()];
            message.direct = Direct.values()[source.readInt()];
            String action = source.readString();
            if (action != null)
                message.body = new CmdMessageBody(action);
            source.readMap(message.attributes, EMMessage.class.getClassLoader());
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
