/*
 * A worker-thread job for DetailsYsActivity. It posts the viewed userId as ypId to the user-detail
 * URL, stores the JSON reply as text in infoJson, and always signals the handler with 0x0201, the
 * value of infoMsgWhat. If the request throws, the stack trace is printed and infoJson keeps
 * whatever it held before.
 */
package com.rentato.doctor.activity.common;

import java.util.ArrayList;
import java.util.List;

import com.rentato.doctor.config.ServerUrls;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 查看医生详细资料
 */
class YsInfoTask implements Runnable {
    final DetailsYsActivity activity;

    YsInfoTask(DetailsYsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ypId", activity.userId));
            activity.infoJson = HttpUtil.postFormForJson(ServerUrls.selectUserDetailInfoUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(0x0201);
    }
}
