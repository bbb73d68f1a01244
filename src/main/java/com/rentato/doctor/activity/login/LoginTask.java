/*
 * A Runnable that performs the server login from the activity's current fields. It builds a form
 * with the account, password, app version, a fixed positionId and the last stored location. The
 * reply is posted and kept in activity.loginJson and the "goJson" preference. It always ends by
 * sending message 9473 to activity.handler, which LoginResultHandler handles.
 */
package com.rentato.doctor.activity.login;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.utils.CommonUtils;
import sun.geoffery.libaray.utils.HttpUtil;
import sun.geoffery.libaray.utils.LogUtil;

//准备登录所需的各项参数，并请求服务端
class LoginTask implements Runnable {

    private final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //日志，计时
        activity.loginRequestTime = System.currentTimeMillis();
        LogUtil.log("启动登录接口:" + activity.dateFormat.format(new Date(activity.loginRequestTime)));
        activity.nowTime = System.currentTimeMillis();
        activity.elapsedTime = (activity.nowTime - activity.startTime);
        LogUtil.log("页面初始化控件耗时:" + activity.elapsedTime + " ms");

        try {
            //准备登录所需的各项参数
            activity.account = activity.usernameEdit.getText().toString();
            activity.password = activity.passwordEdit.getText().toString();
            String packageVersion = CommonUtils.getAppVersionName(activity.context);
            // The stored "jingWeiDu" preference wins; the activity's current lastLocation is only
            // the fallback when none is stored.
            activity.lastLocation = activity.preferences.getString("jingWeiDu", activity.lastLocation);

            List<BasicNameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("name", activity.account));
            param.add(new BasicNameValuePair("password", activity.password));
            param.add(new BasicNameValuePair("version", packageVersion));
            param.add(new BasicNameValuePair("positionId", "100091"));
            param.add(new BasicNameValuePair("jingWeiDu", activity.lastLocation));
            //请求服务端，获取响应JSON
            activity.loginJson = HttpUtil.postFormForJson(ServerUrls.loginGoUrl, param).toString();

            //保存JSON
            activity.preferences.putString("goJson", activity.loginJson);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one while reading the fields, leaves loginJson null, which
            // the handler reports as no server response.
            activity.loginJson = null;
        }
        // Sent outside the try so the handler always runs and can reset the login state, even
        // after an exception.
        activity.handler.sendEmptyMessage(9473);
    }
}
