/*
 * Loads the group's member IDs from the chat server and posts them as the "users" form field to
 * the user-info endpoint. The JSON reply is kept as a string in activity.membersResult, and the
 * code that handles message 772 on activity.handler reads it from there.
 */
package com.rentato.doctor.activity.friend;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.rentato.doctor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;
import com.rentato.doctor.config.ServerUrls;

class FetchGroupMembersRunnable implements Runnable {
    final GroupDetailsActivity activity;

    FetchGroupMembersRunnable(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            EMGroup g = EMGroupManager.getInstance().getGroupFromServer(activity.groupId);
            String usermaesgee = CommonUtils.listToString(g.getMembers());

            params.add(new BasicNameValuePair("users", "" + usermaesgee));
            // If any step before this assignment throws, membersResult keeps its previous value.
            activity.membersResult = HttpUtil
                    .postFormForJson(ServerUrls.findUsersInfoUrl,params)
                    .toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent whether or not the fetch succeeded, so the 772 handler runs in both cases.
        activity.handler.sendEmptyMessage(772);

    }
}
