/*
 * Turns the server replies for the forgot-password screen into toasts. It reads the JSON strings
 * that the activity stored in smsCodeJson and resetPasswordJson before the matching message code
 * was posted. Message 9217 only shows the reply's statusMessage, while 9218 also closes the
 * activity when status is "1". An empty or null string shows a no-response toast, and malformed
 * JSON shows the parse error instead.
 */
package com.rentato.doctor.activity.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

//处理服务器返回值
class ForgetPwdHandler implements Handler.Callback {

    private final ForgetPwdActivity activity;

    ForgetPwdHandler(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes other than 9217 and 9218 are not handled here. Returning false lets the owning
        // Handler's own handleMessage run as well.
        switch (msg.what) {
            case 9217:
                if (!TextUtils.isEmpty(activity.smsCodeJson)) {
                    try {
                        JSONObject response = new JSONObject(activity.smsCodeJson);
                        Toast.makeText(activity.context, response.optString("statusMessage"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                }
                break;

            case 9218:    //重置密码
                if (!TextUtils.isEmpty(activity.resetPasswordJson)) {
                    try {
                        JSONObject response = new JSONObject(activity.resetPasswordJson);
                        Toast.makeText(activity.context, response.optString("statusMessage"), Toast.LENGTH_SHORT).show();
                        // Any status other than "1" keeps the screen open so the user can retry.
                        // This includes a missing status, which optString returns as "".
                        if (response.optString("status").equals("1")) {
                            activity.finish();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return false;
    }
}
