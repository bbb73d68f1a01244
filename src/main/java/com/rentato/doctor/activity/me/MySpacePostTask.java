/*
 * Posts the space text and six image slots as form fields to ServerUrls.insertSpaceUrl on a
 * background thread. It stores the JSON reply as text in saveSpaceJson and posts 4612 for
 * MySpaceMessageHandler.
 */
package com.rentato.doctor.activity.me;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

/**
 * 上传文字
 */
class MySpacePostTask implements Runnable {
    final MySpaceActivity activity;

    MySpacePostTask(MySpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ypId", this.activity.userInfo.getYpId()));
            params.add(new BasicNameValuePair("content", this.activity.contentText));
            // Each slot adds one images pair and one desArgs pair, so both names repeat six times
            // in slot order. Slot 0 gives the first images value and the first desArgs value,
            // which lets URLs and texts be matched by position.
            for (int i = 0; i < 6; i++) {
                params.add(new BasicNameValuePair("images", this.activity.imageUrls[i]));
                params.add(new BasicNameValuePair("desArgs", this.activity.imageTexts[i]));
            }
            LogUtil.log("params:" + params);
            LogUtil.log("URL:" + ServerUrls.insertSpaceUrl);
            JSONObject uploadAuthJson = HttpUtil.postFormForJson(ServerUrls.insertSpaceUrl, params);
            // If the post throws, saveSpaceJson keeps its previous value.
            this.activity.saveSpaceJson = uploadAuthJson.toString();
            LogUtil.log("uploadAuthJson:" + this.activity.saveSpaceJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always posted. The handler treats an empty saveSpaceJson as no server response.
        this.activity.handler.sendEmptyMessage(4612);
    }
}
