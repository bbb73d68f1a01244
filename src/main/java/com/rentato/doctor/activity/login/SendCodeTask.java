/*
 * Asks the server to send an SMS verification code to the activity's phone number for its role
 * type. The reply is stored in activity.smsCodeJson, and message 9729 is then always sent for
 * RegisterResultHandler to show.
 */
package com.rentato.doctor.activity.login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;

//发送短信验证码，请求服务器
class SendCodeTask implements Runnable {

    private final RegisterActivity activity;

    SendCodeTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //请求服务端，获取响应JSON
        try {
            List<BasicNameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("telephone", activity.phone));
            param.add(new BasicNameValuePair("roleType", String.valueOf(activity.userType)));

            activity.smsCodeJson = HttpUtil.postFormForJson(ServerUrls.registerAuthUrl, param).toString();
        } catch (Exception e) {
            // On failure smsCodeJson keeps whatever it held before, and 9729 is still sent.
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(9729);
    }
}
