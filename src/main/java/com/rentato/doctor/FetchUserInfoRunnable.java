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
     * Posts contactUserName as ypId and stores the reply text. Message 0 is sent even when the
     * request throws, leaving friendInfoJson as it was.
     */
    @Override
    public void run() {
        try {
            List params = new ArrayList();
            params.add(new BasicNameValuePair("ypId", this.activity.contactUserName));
            this.activity.friendInfoJson = HttpUtil.postFormForJson(ServerUrls.selectUserSimpleInfoUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.messageHandler.sendEmptyMessage(0);
    }
}
