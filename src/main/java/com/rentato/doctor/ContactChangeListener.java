/*
 * Keeps local contact state in step with contact events from the chat SDK. That state is the
 * DFApplication user map, the contact table in userDao and the invite table in inviteMessageDao.
 * Every handler except onContactAdded records a user name in the activity's contactUserName.
 * Invites and agreements then start the activity's syncRunnable on a fresh thread. Deletions and
 * agreements broadcast the newuser action, and deletions also post a UI-thread runnable that
 * closes an open chat with a removed user.
 */
package com.rentato.doctor;

import android.content.Intent;
import android.util.Log;

import com.easemob.chat.EMContactListener;
import com.rentato.doctor.easemob.db.InviteMessageStatus;
import com.rentato.doctor.easemob.db.InviteMessage;
import com.rentato.doctor.easemob.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ContactChangeListener implements EMContactListener {
    final MainActivity activity;

    ContactChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactAdded(List list) {
        // Only names not yet in the map are saved to the contact table. Every listed name,
        // however, gets its map entry replaced with a newly built User when putAll runs.
        Map localUsers = DFApplication.getInstance().getUserInfoMap();
        Map toAddUsers = new HashMap();
        for (String userName : (List<String>) list) {
            User user = this.activity.createUserFromName(userName);
            if (!localUsers.containsKey(userName))
                this.activity.userDao.saveContact(user);
            toAddUsers.put(userName, user);
        }
        localUsers.putAll(toAddUsers);
    }

    @Override
    public void onContactDeleted(List list) {
        Map localUsers = DFApplication.getInstance().getUserInfoMap();
        for (String userName : (List<String>) list) {
            // Each name is removed from the map, the contact table and the invite table in turn.
            // The single newuser broadcast is sent only after all names are done.
            localUsers.remove(userName);
            this.activity.userDao.removeContact(userName);
            this.activity.inviteMessageDao.deleteMessage(userName);
            // After the loop, contactUserName holds the last deleted name.
            this.activity.contactUserName = userName;
        }
        Intent intent = new Intent();
        intent.putExtra("UserType", "");
        intent.setAction("android.intent.action.newuser");
        this.activity.sendBroadcast(intent);
        // The deleted list is handed to the UI thread so that an open chat with any of these users
        // can be closed there.
        this.activity.runOnUiThread(new ContactDeletedRunnable(this, list));
    }

    @Override
    public void onContactInvited(String username, String reason) {
        // Any stored invite from this user with no group id triggers deleteMessage(username)
        // before the new BEINVITEED entry is handled.
        for (InviteMessage invitationInfo : (List<InviteMessage>) this.activity.inviteMessageDao.getMessagesList()) {
            if ((invitationInfo.getGroupId() == null) && (invitationInfo.getFrom().equals(username)))
                this.activity.inviteMessageDao.deleteMessage(username);
        }
        InviteMessage msg = new InviteMessage();
        msg.setFrom(username);
        msg.setTime(System.currentTimeMillis());
        msg.setReason(reason);
        msg.setStatus(InviteMessageStatus.BEINVITEED);
        this.activity.handleNewFriendMessage(msg);
        this.activity.contactUserName = username;
        // contactUserName is set before the sync thread starts.
        new Thread(this.activity.syncRunnable).start();
    }

    @Override
    public void onContactAgreed(String username) {
        // If any stored invite message already comes from this user, whatever its status, the
        // agreement is dropped. Nothing is stored, broadcast or synced in that case.
        for (InviteMessage invitation : (List<InviteMessage>) this.activity.inviteMessageDao.getMessagesList()) {
            if (invitation.getFrom().equals(username)) {
                return;
            }
        }
        InviteMessage msg = new InviteMessage();
        msg.setFrom(username);
        msg.setTime(System.currentTimeMillis());
        msg.setStatus(InviteMessageStatus.BEAGREED);
        this.activity.handleNewFriendMessage(msg);
        Intent intent = new Intent();
        intent.putExtra("UserType", "");
        intent.setAction("android.intent.action.newuser");
        this.activity.sendBroadcast(intent);
        this.activity.contactUserName = username;
        new Thread(this.activity.syncRunnable).start();
    }

    @Override
    public void onContactRefused(String username) {
        Log.d(username, new StringBuilder(String.valueOf(username)).append("拒绝了你的好友请求").toString());
        // As with agreements, an existing message from this user stops the refusal from being
        // recorded.
        for (InviteMessage invitation : (List<InviteMessage>) this.activity.inviteMessageDao.getMessagesList()) {
            if (invitation.getFrom().equals(username))
                return;
        }
        InviteMessage msg = new InviteMessage();
        msg.setFrom(username);
        this.activity.contactUserName = username;
        msg.setTime(System.currentTimeMillis());
        // Stored as REFUSED; no reason is set and no broadcast or sync follows.
        msg.setStatus(InviteMessageStatus.REFUSED);
        this.activity.handleNewFriendMessage(msg);
    }
}
