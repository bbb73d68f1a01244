/*
 * Loads one page of posts for DynamicListActivity on a background thread. The page is handed over
 * through the shared cachedDynamics field, followed by an empty message. fetchDynamics picks the
 * endpoint and the parse key from dynamicType. LoadMoreDynamicListRunnable reuses it with
 * pageOffset and message 5379.
 */
package com.rentato.doctor.activity.me;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Fetches the first page of the list's dynamics (type 0: the user's own, 1: the doctor friends',
 * 2: the patient friends') into cachedDynamics, then posts 5378. Sent even when the request fails.
 */
class LoadDynamicListRunnable implements Runnable {
    final DynamicListActivity activity;

    LoadDynamicListRunnable(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The field is written before the message is sent, so a 5378 handler that reads
        // cachedDynamics sees this page, or an empty list after a failure.
        activity.cachedDynamics = fetchDynamics(activity, 0);
        activity.messageHandler.sendEmptyMessage(5378);
    }

    /**
     * Rows from..from+pageSize of the list's type, parsed; empty when the request fails.
     */
    static ArrayList fetchDynamics(DynamicListActivity activity, int from) {
        ArrayList result = new ArrayList();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ypId", activity.currentUser.getYpId()));
            params.add(new BasicNameValuePair("from", String.valueOf(from)));
            // With from 0 and pageSize 10, the request covers rows 0 to 10.
            params.add(new BasicNameValuePair("to", String.valueOf(from + activity.pageSize)));
            JSONObject reply;
            if (activity.dynamicType == 0) {
                reply = HttpUtil.postFormForJson(ServerUrls.selectShuoShuoLimitUrl, params);
                if (reply != null) {
                    result = activity.parseDynamics(reply.toString(), "shuoShuo");
                }
            } else {
                // Type 1 sends roleType 1. Every other non-zero type, including 2, sends roleType
                // 0.
                params.add(new BasicNameValuePair("roleType", activity.dynamicType == 1 ? "1" : "0"));
                reply = HttpUtil.postFormForJson(ServerUrls.selectShuoShuoByFriendsLimitUrl, params);
                if (reply != null) {
                    // Friend lists are parsed under shuoShuoByFriend, not the shuoShuo key used
                    // for the user's own posts.
                    result = activity.parseDynamics(reply.toString(), "shuoShuoByFriend");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
