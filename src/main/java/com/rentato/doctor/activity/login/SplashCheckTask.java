/*
 * Checks whether the saved login is still active. It posts the stored ypId and token, each
 * defaulting to an empty string when absent, and keeps the reply in activity.tokenCheckJson. It
 * then always sends message 9987 so SplashHandler can route the user.
 */
package com.rentato.doctor.activity.login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import sun.geoffery.libaray.utils.HttpUtil;

//显示欢迎界面的时候，用HTTP请求服务器，验证token是否有效
class SplashCheckTask implements Runnable {

    private final Splash activity;

    SplashCheckTask(Splash activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //请求服务端，获取响应JSON
        try {
            List<BasicNameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("ypId", activity.preferences.getString("ypId", "")));
            param.add(new BasicNameValuePair("token", activity.preferences.getString("token", "")));

            activity.tokenCheckJson = HttpUtil.postFormForJson(ServerUrls.isActiveTokenUrl, param).toString();
        } catch (Exception e) {
            // A failure is only printed; 9987 is still sent so the splash screen always moves on.
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(9987);
    }
}
