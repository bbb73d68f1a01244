/*
 * Sends the user's answer to the current subject on a worker thread and passes the outcome back to
 * QAActivity. The raw response text goes into activity.submitJson. Message 1 then goes to the
 * activity's handler, where QAResultHandler reads that text on the main thread.
 */
package com.rentato.doctor.activity.me.shake;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

class AnswerSubmitter implements Runnable {

    final QAActivity activity;

    AnswerSubmitter(QAActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // subjectId is the numeric "id" that QAResultHandler stored through setSort, and
            // selectedOption is the single letter set in QAActivity.onCheckedChanged.
            params.add(new BasicNameValuePair("subjectId", activity.currentSubject.getSort() + ""));
            params.add(new BasicNameValuePair("option", activity.selectedOption));
            params.add(new BasicNameValuePair("ypId", activity.user.getYpId()));

            LogUtil.log("params:" + params);
            LogUtil.log("URL:"+ServerUrls.submitSubjectUrl);

            JSONObject response = null;
            response = HttpUtil.postFormForJson(ServerUrls.submitSubjectUrl, params);
            activity.submitJson = response.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This message is sent even after an exception, so the handler always runs; if submitJson
        // is still empty, it shows the no-response toast.
        activity.handler.sendEmptyMessage(1);
    }
}
