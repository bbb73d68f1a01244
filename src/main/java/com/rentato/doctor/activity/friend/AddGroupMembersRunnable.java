/*
 * Adds the chosen user IDs to the activity's group, then reports back on the UI thread. The
 * current user's role decides the SDK call: the owner adds members directly, and anyone else sends
 * invitations.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class AddGroupMembersRunnable implements Runnable {
    final GroupDetailsActivity activity;
    private final String[] members;
    AddGroupMembersRunnable(GroupDetailsActivity activity, String[] members) {
        this.activity = activity;
        this.members = members;
    }
    @Override
    public void run() {
        try {
            // 创建者调用add方法
            if (EMChatManager.getInstance().getCurrentUser().equals(activity.group.getOwner())) {
                EMGroupManager.getInstance().addUsersToGroup(activity.groupId, members);
            } else {
                // 一般成员调用invite方法
                EMGroupManager.getInstance().inviteUser(activity.groupId, members, null);
            }
            // Both branches end here, so an invitation is reported the same way as a direct add.
            activity.runOnUiThread(new AddMembersSuccessRunnable(this));
        } catch (Exception e) {
            // A failure from either branch lands here, as does a null current user, whose equals
            // call would throw.
            activity.runOnUiThread(new AddMembersFailureRunnable(this,e));
        }
    }
}
