/*
 * Asks for one random subject for QAActivity on a worker thread, with an empty form. It stores the
 * response text in randomSubjectJson and always sends message 0, so QAResultHandler either shows
 * the subject or reports that nothing came back.
 */
package com.rentato.doctor.activity.me.shake;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import sun.geoffery.libaray.utils.HttpUtil;

class RandomSubjectLoader implements Runnable {
    final QAActivity activity;

    RandomSubjectLoader(QAActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            JSONObject response = HttpUtil.postFormForJson(ServerUrls.randomOneSubjectUrl, params);
            activity.randomSubjectJson = response.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(0);
    }
}
