/*
 * Runs off the main thread to post the login form: the typed name and password, the app version,
 * an empty positionId and the stored jingWeiDu string, which defaults to "0.0,0.0". The JSON reply
 * is kept in activity.loginJson and saved in prefs under "goJson". Message 2 then goes to the
 * activity's handler whatever the outcome, so the handler reads loginJson to learn the result.
 */
package com.rentato.doctor.activity.login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.utils.CommonUtils;

import sun.geoffery.libaray.utils.HttpUtil;

class LoginRunnable implements Runnable {
    final FirstPatientActivity activity;
    
    LoginRunnable(FirstPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 获取经纬度
            String jingWeiDu = activity.prefs.getString("jingWeiDu", "0.0,0.0");
            // 获取版本
            String vername = CommonUtils.getAppVersionName(activity.context);
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("name", activity.tempUser));
            postParams.add(new BasicNameValuePair("password", activity.tempPwd));
            postParams.add(new BasicNameValuePair("version", vername));
            postParams.add(new BasicNameValuePair("positionId", ""));
            postParams.add(new BasicNameValuePair("jingWeiDu", jingWeiDu));
            // On any exception loginJson is cleared and goJson is not rewritten.
            activity.loginJson = HttpUtil.postFormForJson(ServerUrls.loginGoUrl, postParams).toString();
            activity.prefs.putString("goJson", activity.loginJson);
        } catch (Exception e) {
            e.printStackTrace();
            activity.loginJson = null;
        }
        // Sent outside the try, so exactly one message 2 follows every attempt, successful or not.
        activity.handler.sendEmptyMessage(2);
    }
}
