/*
 * Receives chat-group events and turns them into local messages and UI refreshes for the main
 * activity. Invitations and accepted join applications become saved text messages, followed by a
 * new-message notification and a refresh task posted with runOnUiThread. Removal and group
 * deletion only post refresh tasks. A join request from another user becomes an InviteMessage
 * handed straight to the activity. Each posted task reaches the activity through this handler's
 * activity field.
 */
package com.rentato.doctor;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.rentato.doctor.easemob.db.InviteMessage;
import com.rentato.doctor.easemob.db.InviteMessageStatus;

import java.util.UUID;

class GroupChangeHandler implements GroupChangeListener {
    GroupChangeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInvitationReceived(String groupId, String groupName,
                                     String inviter, String reason) {

        boolean hasGroup = false;
        // A linear scan over the locally known groups; an invitation to a group not in that list
        // is dropped without saving or notifying.
        for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
            if (group.getGroupId().equals(groupId)) {
                hasGroup = true;
                break;
            }
        }
        if (!hasGroup)
            return;

        // 被邀请
        EMMessage msg = EMMessage.createReceiveMessage(Type.TXT);
        msg.setChatType(ChatType.GroupChat);
        msg.setFrom(inviter);
        msg.setTo(groupId);
        // A random UUID gives each locally created message its own id, so saved invitation
        // messages never share one.
        msg.setMsgId(UUID.randomUUID().toString());
        // The text is the inviter id followed by the localized invite string, with nothing in
        // between.
        msg.addBody(new TextMessageBody(inviter
                + activity.getResources().getString(
                R.string.Invite_you_to_join_a_group_chat)));
        // 保存邀请消息
        EMChatManager.getInstance().saveMessage(msg);
        // 提醒新消息
        EMNotifier.getInstance(activity.getApplicationContext()).notifyOnNewMsg();

        // runOnUiThread is used so the badge and the groups screen are changed on the UI thread.
        activity.runOnUiThread(new InvitationRefreshTask(GroupChangeHandler.this));// 刷新ui
    }

    @Override
    public void onInvitationAccpted(String groupId, String inviter, String reason) {
    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee, String reason) {

    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
        // 刷新ui
        activity.runOnUiThread(new SafeGroupRefreshTask(GroupChangeHandler.this));
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
        // 群被解散
        // 刷新ui
        activity.runOnUiThread(new GroupDestroyRefreshTask(GroupChangeHandler.this));
    }

    @Override
    public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
        // 用户申请加入群聊
        InviteMessage msg = new InviteMessage();
        msg.setFrom(applyer);
        // The time is the receipt time in milliseconds since the epoch, taken on this device.
        msg.setTime(System.currentTimeMillis());
        msg.setGroupId(groupId);
        msg.setGroupName(groupName);
        msg.setReason(reason);
        msg.setStatus(InviteMessageStatus.BEAPPLYED);
        // Called directly on the callback thread, not posted through runOnUiThread like the other
        // handlers.
        activity.handleNewFriendMessage(msg);
    }

    @Override
    public void onApplicationAccept(String groupId, String groupName, String accepter) {
        // 加群申请被同意
        String st3 = activity.getResources().getString(
                R.string.Agreed_to_your_group_chat_application);
        EMMessage msg = EMMessage.createReceiveMessage(Type.TXT);
        msg.setChatType(ChatType.GroupChat);
        msg.setFrom(accepter);
        msg.setTo(groupId);
        msg.setMsgId(UUID.randomUUID().toString());
        // The text is the accepter id followed by the localized acceptance string.
        msg.addBody(new TextMessageBody(accepter + st3));
        // 保存同意消息
        EMChatManager.getInstance().saveMessage(msg);
        // 提醒新消息
        EMNotifier.getInstance(activity.getApplicationContext()).notifyOnNewMsg();

        // 刷新ui
        activity.runOnUiThread(new ApplicationAcceptRefreshTask(GroupChangeHandler.this));
    }

    @Override
    public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
        // 加群申请被拒绝
    }

    /**
     * The activity that every refresh task reaches through owner.activity.
     */
    final MainActivity activity;
}
