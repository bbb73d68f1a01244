package com.rentato.doctor.activity.login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 重置密码
 */
class ResetPasswordRunnable implements Runnable {
    final ForgetPwdActivity activity;

    ResetPasswordRunnable(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 重置密码
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("telephone", activity.phone));
            postParams.add(new BasicNameValuePair("password", activity.password));
            postParams.add(new BasicNameValuePair("generateId", activity.code));
            // The reply goes into resetPasswordJson, separate from smsCodeJson, so the code reply and the
            // reset reply don't overwrite each other.
            activity.resetPasswordJson = HttpUtil.postFormForJson(ServerUrls.loginResetUrl, postParams).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even after a failure, so 9218 always arrives and resetPasswordJson may be unchanged.
        activity.handler.sendEmptyMessage(9218);
    }
}
