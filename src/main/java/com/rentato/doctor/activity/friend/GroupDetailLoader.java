package com.rentato.doctor.activity.friend;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;

/**
 * Fetches basic info for the id in activity.ownerId off the UI thread and stores the raw JSON
 * text in activity.ownerInfoJson.
 */
class GroupDetailLoader implements Runnable {
    final GroupSimpleDetailActivity activity;

    GroupDetailLoader(GroupSimpleDetailActivity activity){
        this.activity  = activity;
    }

    @Override
    public void run() {
        ArrayList<NameValuePair> params;
        try {
            //加载群主基本信息
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(
                    "ypId", activity.ownerId));
            activity.ownerInfoJson = HttpUtil.postFormForJson(ServerUrls.selectUserBasicInfoUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even when the request fails, in which case ownerInfoJson keeps its previous value.
        activity.uiHandler.sendEmptyMessage(1025);
    }
}
