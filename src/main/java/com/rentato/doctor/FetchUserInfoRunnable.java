package com.rentato.doctor;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

class FetchUserInfoRunnable implements Runnable {
    final MainActivity activity;

    FetchUserInfoRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Posts pendingTitle as ypId and stores the reply text. Message 0 is sent even when the
     * request throws, leaving pendingText as it was.
     */
    @Override
    public void run() {
        try {
            List params = new ArrayList();
            params.add(new BasicNameValuePair("ypId", this.activity.pendingTitle));
            this.activity.pendingText = HttpUtil.postFormForJson(ServerUrls.selectUserSimpleInfoUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.messageHandler.sendEmptyMessage(0);
    }
}
