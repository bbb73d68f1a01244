/*
 * Background job for FirstDoctor1Activity. It posts the stored ypId, the activity's picUrl and its
 * authText to the upload address and keeps the JSON reply as text in uploadAuthJson. It then
 * always sends message 8194 to the activity's handler.
 */
package com.rentato.doctor.activity.login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

class WorkCardUploadTask implements Runnable {

    final FirstDoctor1Activity activity;

    WorkCardUploadTask(FirstDoctor1Activity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("ypId", activity.preferences.getString("ypId", "")));
            list.add(new BasicNameValuePair("workCardImage", activity.picUrl));
            list.add(new BasicNameValuePair("name", activity.authText));

            // Any exception from the request or from toString is caught below, leaving
            // uploadAuthJson unchanged.
            activity.uploadAuthJson = HttpUtil.postFormForJson(ServerUrls.uploadAuthUrl, list)
                    .toString();
            System.out.println(activity.uploadAuthJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent after the try block, so the handler gets the message whether or not the upload
        // succeeded.
        activity.handler.sendEmptyMessage(8194);
    }
}
