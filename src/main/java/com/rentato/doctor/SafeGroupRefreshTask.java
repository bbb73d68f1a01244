/*
 * Posted through runOnUiThread when the current user is removed from a group. It refreshes the
 * unread badge and, when the groups screen is in front, reloads it. Any exception in those steps
 * is caught and dropped, so nothing escapes this UI-thread runnable.
 */
package com.rentato.doctor;

import com.rentato.doctor.activity.friend.GroupsActivity;
import com.rentato.doctor.utils.CommonUtils;

class SafeGroupRefreshTask implements Runnable{
    SafeGroupRefreshTask(GroupChangeHandler owner) {
        this.owner = owner;
    }

    final GroupChangeHandler owner;
    @Override
    public void run() {
        try {
            owner.activity.updateUnreadBadge();
            if (CommonUtils.getTopActivityName(owner.activity).equals(
                    GroupsActivity.class.getName())) {
                (GroupsActivity.instance).onResume();
            }
        } catch (Exception e) {
        }
    }
}
