package com.rentato.doctor.activity.login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 获取验证码
 */
class SendCodeRunnable implements Runnable {
    final ForgetPwdActivity activity;
    SendCodeRunnable(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 获取验证码
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("telephone", activity.phone));
            // After an exception smsCodeJson keeps whatever value it had before.
            activity.smsCodeJson = HttpUtil.postFormForJson(ServerUrls.loginAuthUrl, postParams).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even after a failure, so the handler always gets 9217 and must cope with a stale
        // smsCodeJson.
        activity.handler.sendEmptyMessage(9217);
    }
}
