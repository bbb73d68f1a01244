/*
 * Routes the user away from the splash screen. Message 1001 opens GuideActivity. Message 9987,
 * sent by SplashCheckTask, opens MainActivity with isInitUser true when the reply's isActive is
 * "1", and otherwise calls goToLogin. An empty reply or unparseable JSON also ends in goToLogin,
 * the latter after a toast, so every outcome leaves the splash screen.
 */
package com.rentato.doctor.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

//处理欢迎界面HTTP验证结果及跳转
class SplashHandler implements Handler.Callback {
    private final Splash activity;

    SplashHandler(Splash activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                activity.startActivity(new Intent(activity.context, GuideActivity.class));
                activity.finish();
                break;
            case 9987:
                if (!TextUtils.isEmpty(activity.tokenCheckJson)) {
                    try {
                        JSONObject response = new JSONObject(activity.tokenCheckJson);
                        // Any other value is treated as expired, including a missing isActive,
                        // which optString reads as "".
                        if (response.optString("isActive").equals("1")) {  //未过期
                            activity.startActivity(new Intent(activity.context, MainActivity.class)
                                    .putExtra("isInitUser", true));
                            activity.finishWithAnimation();
                        } else {
                            activity.goToLogin();   //跳转到登录界面
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity.context,
                                "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        activity.goToLogin();
                    }
                } else {
                    activity.goToLogin();
                }
                break;
        }
        return false;
    }
}
