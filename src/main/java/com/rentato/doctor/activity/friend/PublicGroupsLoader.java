/*
 * Downloads the public groups from the server on a worker thread and posts the list to the UI
 * thread for display. On a server error it posts a runnable that only hides the progress
 * indicator.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

class PublicGroupsLoader implements Runnable {
    final PublicGroupsActivity activity;

    PublicGroupsLoader(PublicGroupsActivity activity){
        this.activity  = activity;
    }

    @Override
    public void run() {
        try {
            //从服务器获取公开群
            final List<EMGroupInfo> groupsList = EMGroupManager.getInstance().getAllPublicGroupsFromServer();
            activity.runOnUiThread(new PublicGroupsPopulate(this, groupsList));
        } catch (EaseMobException e) {
            e.printStackTrace();
            activity.runOnUiThread(new PublicGroupsLoadFailure(this));
        }
    }
}
