/*
 * Loads one page of a friend's posts from selectShuoShuoLimitUrl on a background thread. run asks
 * for the first page (offset 0) and sends the parsed list to the activity's messageHandler as
 * message 5378. LoadMoreDynamicFriendRunnable reuses fetchDynamics with the current offset and
 * code 5379.
 */
package com.rentato.doctor.activity.me;

import android.os.Message;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Fetches the friend's first page of dynamics and posts them, parsed, as message 5378. Sent even
 * when the request fails.
 */
class LoadDynamicFriendRunnable implements Runnable {
    final DynamicFriendActivity activity;

    LoadDynamicFriendRunnable(DynamicFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = activity.messageHandler.obtainMessage(5378, fetchDynamics(activity, 0));
        activity.messageHandler.sendMessage(msg);
    }

    /**
     * The friend's rows from..from+pageSize, parsed; empty when the request fails.
     */
    static ArrayList fetchDynamics(DynamicFriendActivity activity, int from) {
        ArrayList result = new ArrayList();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ypId", activity.friendYpId));
            params.add(new BasicNameValuePair("from", String.valueOf(from)));
            // to is from plus pageSize; for example, from 20 with pageSize 10 asks for rows 20 to
            // 30.
            params.add(new BasicNameValuePair("to", String.valueOf(from + activity.pageSize)));
            JSONObject reply = HttpUtil.postFormForJson(ServerUrls.selectShuoShuoLimitUrl, params);
            if (reply != null) {
                // result is replaced only after a successful parse under the key shuoShuo. If the
                // request or the parse throws, the empty list created above is returned.
                result = activity.parseDynamics(reply.toString(), "shuoShuo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
