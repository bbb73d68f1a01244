/*
 * Posted through runOnUiThread when a group is destroyed. It refreshes the unread badge, and it
 * reloads the groups screen only when that screen is in front.
 */
package com.rentato.doctor;

import com.rentato.doctor.activity.friend.GroupsActivity;
import com.rentato.doctor.utils.CommonUtils;

class GroupDestroyRefreshTask implements Runnable{
    GroupDestroyRefreshTask(GroupChangeHandler owner) {
        this.owner = owner;
    }

    final GroupChangeHandler owner;
    @Override
    public void run() {
        owner.activity.updateUnreadBadge();
        // The check compares fully qualified class names, so onResume on the static instance runs
        // only while GroupsActivity is the top activity.
        if (CommonUtils.getTopActivityName(owner.activity).equals(
                GroupsActivity.class.getName())) {
            GroupsActivity.instance.onResume();
        }
    }
}
