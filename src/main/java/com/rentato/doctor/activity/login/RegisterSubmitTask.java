/*
 * Posts the registration form from the activity's fields and stores the JSON reply in
 * activity.registerJson. The form holds the phone, password, verification code, device id, an
 * optional recommend code and the role type. It always sends message 9730 afterwards, which
 * RegisterResultHandler reads.
 */
package com.rentato.doctor.activity.login;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;

//提交注册信息，请求服务器
class RegisterSubmitTask implements Runnable {

    private final RegisterActivity activity;

    RegisterSubmitTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List<BasicNameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("telephone", activity.phone));
            param.add(new BasicNameValuePair("password", activity.password));
            param.add(new BasicNameValuePair("generateId", activity.code)); //验证码
            //获取设备的唯一标识--IMEI号码
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String strImei = telephonyManager.getDeviceId();
            param.add(new BasicNameValuePair("mechineId", strImei));

            // recommendYpId is sent only when a recommend code was entered; an empty one is left
            // out of the form.
            if (!TextUtils.isEmpty(activity.recommendCode)) {
                param.add(new BasicNameValuePair("recommendYpId", activity.recommendCode)); //推荐码
            }
            param.add(new BasicNameValuePair("roleType", activity.userType));
            //用HTTP传递数据到服务器
            activity.registerJson = HttpUtil.postFormForJson(ServerUrls.registerSubmitUrl, param).toString();
        } catch (Exception e) {
            // A failure leaves registerJson as it was before message 9730 is sent.
            e.printStackTrace();
        }
        // Sent outside the try so the handler always runs and can dismiss the progress dialog.
        activity.handler.sendEmptyMessage(9730);
    }
}
