/*
 * Reports the results of SendCodeTask (message 9729, reply in smsCodeJson) and RegisterSubmitTask
 * (message 9730, reply in registerJson) on the registration screen. The SMS reply is only shown as
 * a toast. A registration reply with status "1" stores the role type, the new ypId and temporary
 * credentials in preferences, then opens WelcomeActivity and closes the screen. Every other
 * outcome dismisses the progress dialog and shows the server or error message so the user can try
 * again.
 */
package com.rentato.doctor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResultHandler implements Handler.Callback {

    private final RegisterActivity activity;

    RegisterResultHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9729:   //短信验证码

                if (!TextUtils.isEmpty(activity.smsCodeJson)) {
                    try {
                        JSONObject response = new JSONObject(activity.smsCodeJson);
                        Toast.makeText(activity.context,
                                response.optString("statusMessage"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                }
                break;
            case 9730:    //注册结果
                if (!TextUtils.isEmpty(activity.registerJson)) {
                    try {
                        JSONObject response = new JSONObject(activity.registerJson);
                        // On success the new ypId comes back in statusMessage, which is why that
                        // field is stored as ypId and tmp_User below.
                        if (response.optString("status").equals("1")) {
                            Toast.makeText(activity.getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();

                            activity.preferences.putString("UserType_key", activity.userType);

                            //跳转到欢迎页面
                            Intent intent = new Intent();
                            intent.setClass(activity.context, WelcomeActivity.class);
                            Bundle data = new Bundle();
                            activity.preferences.putString("ypId", response.optString("statusMessage"));
                            activity.preferences.putString("tmp_User", response.optString("statusMessage"));
                            activity.preferences.putString("tmp_Pwd", activity.password);
                            data.putString("ypId", response.optString("statusMessage"));
                            activity.startActivity(intent);

                            // The progress dialog is dismissed on every branch of this case, so a
                            // finished registration request never leaves it showing.
                            activity.dismissProgress();
                            activity.finish();
                        } else {
                            activity.dismissProgress();
                            Toast.makeText(activity.context, response.optString("statusMessage"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        activity.dismissProgress();
                        Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    activity.dismissProgress();
                    // Reached when registerJson is null or empty.
                    Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return false;
    }
}
