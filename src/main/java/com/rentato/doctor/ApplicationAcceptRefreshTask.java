/*
 * Posted by GroupChangeHandler through runOnUiThread after a join application is accepted. It
 * refreshes the main activity's unread badge, and it reloads the groups screen only when that
 * screen is in front.
 */
package com.rentato.doctor;

import com.rentato.doctor.activity.friend.GroupsActivity;
import com.rentato.doctor.utils.CommonUtils;

class ApplicationAcceptRefreshTask implements Runnable{
    ApplicationAcceptRefreshTask(GroupChangeHandler owner) {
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
