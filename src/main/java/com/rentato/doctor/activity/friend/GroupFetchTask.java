/*
 * Fetches the group with activity.groupId from the server on a worker thread and stores it in
 * activity.group. It then hands control to GroupFetchSuccess. On a server error it posts
 * GroupFetchFailure with the localized failure text.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.rentato.doctor.R;

class GroupFetchTask implements Runnable {
    final GroupSimpleDetailActivity activity;

    GroupFetchTask(GroupSimpleDetailActivity activity){
        this.activity  = activity;
    }

    @Override
    public void run() {
        try {
            activity.group = EMGroupManager.getInstance().getGroupFromServer(activity.groupId);
            activity.runOnUiThread(new GroupFetchSuccess(this));
        } catch (final EaseMobException e) {
            e.printStackTrace();
            // The text is resolved here, so the failure runnable only has to append the exception
            // message.
            final String failedText = activity.getResources().getString(
                    R.string.Failed_to_get_group_chat_information);
            activity.runOnUiThread(new GroupFetchFailure(this, failedText, e));
        }
    }
}
