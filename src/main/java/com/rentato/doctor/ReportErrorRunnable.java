package com.rentato.doctor;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

class ReportErrorRunnable implements Runnable {
    final MainActivity activity;

    ReportErrorRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Uploads the crash log with the user id and platform and stores the reply in
     * crashReportJson. Code 1 is always sent, so the handler decides whether to delete the log.
     */
    @Override
    public void run() {
        try {
            List params = new ArrayList();
            params.add(new BasicNameValuePair("ypId", this.activity.currentUser.getYpId()));
            params.add(new BasicNameValuePair("mobileType", "Android"));
            String crashLog = this.activity.readCrashLog(this.activity.crashLogPath);
            params.add(new BasicNameValuePair("error", crashLog));
            this.activity.crashReportJson = HttpUtil.postFormForJson(ServerUrls.systemShutDownUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.messageHandler.sendEmptyMessage(1);
    }
}
