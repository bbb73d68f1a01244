/*
 * Refreshes the group from the server, saves it into the SDK's local store, then posts
 * UpdateGroupViewRunnable. Any exception posts HideViewTask instead.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

class LoadGroupRunnable implements Runnable {
    final GroupDetailsActivity activity;
    LoadGroupRunnable(GroupDetailsActivity activity) {
        this.activity =activity;
    }
    @Override
    public void run() {
        try {
            // The fetched group is not assigned to activity.group here, yet
            // UpdateGroupViewRunnable reads that field.
            EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(activity.groupId);
            // 更新本地数据
            EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);
            activity.runOnUiThread(new UpdateGroupViewRunnable(this));
        } catch (Exception e1) {
            activity.runOnUiThread(new HideViewTask(this));
        }
    }
}
