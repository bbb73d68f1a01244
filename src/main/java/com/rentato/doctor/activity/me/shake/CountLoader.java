/*
 * Background half of the points lookup. It posts the user's ypId to getCoinByConditionUrl, stores
 * the reply text in responseJson and signals CountHandler.
 */
package com.rentato.doctor.activity.me.shake;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 查询用户的积分和排名
 */
class CountLoader implements Runnable {
    final ResultOK2Activity activity;

    CountLoader(ResultOK2Activity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ypId", activity.user.getYpId()));
            JSONObject response = HttpUtil.postFormForJson(ServerUrls.getCoinByConditionUrl, params);
            // Assigned only when the call returns a reply. Otherwise responseJson keeps its
            // previous value.
            activity.responseJson = response.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so message 0 is also sent after a failure and CountHandler decides what
        // to show.
        activity.handler.sendEmptyMessage(0);
    }
}
