/*
 * Posted through runOnUiThread after an invitation message is saved. It refreshes the unread
 * badge, and it reloads the groups screen only when that screen is in front.
 */
package com.rentato.doctor;

import com.rentato.doctor.activity.friend.GroupsActivity;
import com.rentato.doctor.utils.CommonUtils;

class InvitationRefreshTask implements Runnable{
    InvitationRefreshTask(GroupChangeHandler owner) {
        this.owner = owner;
    }

    final GroupChangeHandler owner;
    @Override
    public void run() {
        // The badge is refreshed first, so the saved invitation is counted even when the groups
        // screen is not in front.
        owner.activity.updateUnreadBadge();
        if (CommonUtils.getTopActivityName(owner.activity).equals(
                GroupsActivity.class.getName())) {
            GroupsActivity.instance.onResume();
        }
    }
}
