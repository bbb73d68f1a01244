/*
 * Creates a chat group off the UI thread. It takes the name and description from the form and the
 * member ids from the intent's newmembers extra. It then posts GroupCreateSuccess or
 * GroupCreateFailure to the UI thread.
 */
package com.rentato.doctor.activity.friend;

import android.content.Intent;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class GroupCreateTask implements Runnable {
    final NewGroupActivity activity;
    private final Intent intent;
    private final String failurePrefix;

    GroupCreateTask(NewGroupActivity activity, Intent intent, String failurePrefix){
        this.activity  = activity;
        this.intent = intent;
        this.failurePrefix = failurePrefix;
    }

    @Override
    public void run() {
        // 调用sdk创建群组方法
        String groupName = activity.groupNameEdit.getText().toString().trim();
        // The name is trimmed, but the description is sent exactly as typed.
        String desc = activity.groupIntroEdit.getText().toString();
        String[] members = intent.getStringArrayExtra("newmembers");
        try {

            // The public checkbox chooses the kind of group. A public group gets the literal true
            // flag, while a private group takes its flag from the member-invite checkbox.
            if (activity.publicCheckBox.isChecked()) {
                //创建公开群
                activity.createdGroup = EMGroupManager.getInstance().createPublicGroup(groupName, desc, members, true);
            } else {
                //创建不公开群
                activity.createdGroup = EMGroupManager.getInstance().createPrivateGroup(groupName, desc, members, activity.memberInviteCheckBox.isChecked());
            }
            // createdGroup is assigned before this post, so the success runnable can read its id.
            activity.runOnUiThread(new GroupCreateSuccess(this));
        } catch (final EaseMobException e) {
            activity.runOnUiThread(new GroupCreateFailure(this, failurePrefix, e));
        }
    }
}
