/*
 * Sends the whole current skill list to the server off the UI thread, serialized by
 * SkillNode.toJson and posted with the user's ypId. The reply goes into saveResponse, and message
 * 6402 is always sent, so SkillMessageHandler hides the progress bar whether or not the call
 * succeeded.
 */
package com.rentato.doctor.activity.me;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.model.SkillNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

class SkillSaveRunnable implements Runnable {
    final SkillActivity activity;

    SkillSaveRunnable(SkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String json = SkillNode.toJson(this.activity.skillList);
            List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("ypId", this.activity.user.getYpId()));
            params.add(new BasicNameValuePair("skillJson", json));
            this.activity.saveResponse = HttpUtil.postFormForJson(ServerUrls.updateDoctorSkillUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.handler.sendEmptyMessage(6402);
    }
}
