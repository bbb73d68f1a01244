/*
 * Runs a doctor-skill lookup off the UI thread: posts the user's ypId as a form to the skill URL,
 * keeps the JSON reply as text in the activity's loadResponse, then sends message 6401 to the
 * activity's handler.
 */
package com.rentato.doctor.activity.me;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

class SkillLoadRunnable implements Runnable {
    final SkillActivity activity;

    SkillLoadRunnable(SkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A failed load leaves the reply empty, so the screen does not save its empty list.
        this.activity.loadResponse = "";
        try {
            List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("ypId", this.activity.user.getYpId()));
            this.activity.loadResponse = HttpUtil.postFormForJson(ServerUrls.selectDoctorSkillUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent after failures too, so the handler always runs.
        this.activity.handler.sendEmptyMessage(6401);
    }
}
