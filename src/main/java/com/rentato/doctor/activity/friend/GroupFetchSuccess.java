/*
 * Fills the group detail screen on the UI thread after the group has been fetched, then starts the
 * owner lookup on a new thread.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;

import com.easemob.chat.EMChatManager;

class GroupFetchSuccess implements Runnable {
    final GroupFetchTask task;

    GroupFetchSuccess(GroupFetchTask t){
        task  = t;
    }

    @Override
    public void run() {
        task.activity.progressBar.setVisibility(View.GONE);
        // The add button is enabled only when the signed-in user is not among the members. A
        // member sees the fixed joined label instead, and the button's enabled state is left as it
        // was.
        if (!task.activity.group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) {
            //按钮可用
            task.activity.addButton.setEnabled(true);
        } else {
            task.activity.addButton.setText("已经加入");
        }
        task.activity.nameText.setText(task.activity.group.getGroupName());
        // ownerId must hold the owner before detailsLoader starts, because the loader posts it
        // as the user id.
        task.activity.ownerId = task.activity.group.getOwner();
        task.activity.adminText.setText(task.activity.ownerId);
        task.activity.introText.setText(task.activity.group.getDescription());
        //开启线程加载群主信息
        new Thread(task.activity.detailsLoader).start();
    }
}
