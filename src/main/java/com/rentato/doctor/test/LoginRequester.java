/*
 * Background task for the login button. It reads the typed credentials and posts them as a form to
 * the login URL, together with the app version and the stored coordinates. It keeps the JSON reply
 * on the activity and in preferences. It then signals the activity's handler with message 9473,
 * whether or not the request worked.
 */
package com.rentato.doctor.test;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.utils.CommonUtils;
import sun.geoffery.libaray.utils.HttpUtil;

class LoginRequester implements Runnable {
    final LoginTActivity activity;

    LoginRequester(LoginTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.username = activity.usernameEdit.getText().toString();
            activity.password = activity.passwordEdit.getText().toString();
            final String version = CommonUtils.getAppVersionName(activity.context);

            // Falls back to the current field value when no coordinates were stored.
            activity.jingWeiDu = activity.prefs.getString("jingWeiDu", activity.jingWeiDu);
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            final String loginUrl = ServerUrls.loginGoUrl;
            params.add(new BasicNameValuePair("name", activity.username));
            params.add(new BasicNameValuePair("password", activity.password));
            params.add(new BasicNameValuePair("version", version));
            params.add(new BasicNameValuePair("positionId", "100091"));
            params.add(new BasicNameValuePair("jingWeiDu", activity.jingWeiDu));
            activity.responseJson = HttpUtil.postFormForJson(loginUrl, params).toString();
            activity.prefs.putString2("goJson", activity.responseJson);
        } catch (Exception e) {
            e.printStackTrace();
            activity.responseJson = null;

        }

        // 9473 must match LOGIN_MSG and the case in LoginResponseHandler.
        activity.handler.sendEmptyMessage(9473);
    }
}
