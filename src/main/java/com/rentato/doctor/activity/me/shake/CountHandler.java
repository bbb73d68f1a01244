/*
 * Runs on the UI thread when CountLoader sends message 0. It reads the reply text CountLoader left
 * in activity.responseJson.
 */
package com.rentato.doctor.activity.me.shake;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示用户的积分和排名，并更新本地缓存的积分
 */
class CountHandler implements Handler.Callback {
    final ResultOK2Activity activity;

    CountHandler(ResultOK2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Null or empty text means the request failed or returned nothing, which the user
                // sees as the no-response toast.
                if (!TextUtils.isEmpty(activity.responseJson)) {
                    try {
                        JSONObject rootObject = new JSONObject(activity.responseJson);
                        // Only status 1 counts as success. Any other status shows the server's
                        // statusMessage instead.
                        if (rootObject.optString("status").equals("1")) {
                            int coin = rootObject.optInt("coin");
                            // The coin value is cached in prefs before the label is set. For
                            // example, coin 120 and rank 5 read 您共有120积分，排名第5名.
                            activity.prefs.putInt("coin", coin);
                            activity.countView.setText("您共有" + coin + "积分，排名第" + rootObject.optInt("rank") + "名");
                        } else {
                            Toast.makeText(activity.context, rootObject.optString("statusMessage"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON shows the parser's message to the user instead of failing
                        // silently.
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
