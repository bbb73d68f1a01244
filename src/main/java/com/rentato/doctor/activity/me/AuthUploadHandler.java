/*
 * Handles on the UI thread the two results of the two-step auth upload: 4611 follows the raw image
 * upload, and 4612 follows the form submission. A successful upload reply stores the returned
 * imageUrl and starts the submit step on a new thread, so the steps always run in that order.
 * Every path that ends the flow dismisses the static progress dialog.
 */
package com.rentato.doctor.activity.me;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class AuthUploadHandler implements Handler.Callback {
    final AuthUploadActivity activity;

    AuthUploadHandler(AuthUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4611 :
                try {
                    // If uploadResponse is not valid JSON, the catch below only dismisses the
                    // dialog and shows no toast.
                    JSONObject json = new JSONObject(this.activity.uploadResponse);
                    // Status "1" means the image was stored. The dialog stays up while the submit
                    // thread runs, and case 4612 dismisses it.
                    if (json.optString("status").equals("1")) {
                        this.activity.uploadedImageUrl = json.optString("imageUrl");
                        new Thread(this.activity.authSubmitRunnable).start();
                    } else {
                        AuthUploadActivity.progressDialog.dismiss();
                        Toast.makeText(this.activity.context, json.optString("statusMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    AuthUploadActivity.progressDialog.dismiss();
                    e.printStackTrace();
                }
                break;
            case 4612 :
                AuthUploadActivity.progressDialog.dismiss();
                // An empty reply means the submit call failed or returned nothing. The activity
                // closes only when the server reports status "1"; any other status just shows the
                // server's message.
                if (!TextUtils.isEmpty(this.activity.submitResponse)) {
                    try {
                        JSONObject json2 = new JSONObject(this.activity.submitResponse);
                        Toast.makeText(this.activity.context, json2.optString("statusMessage"), Toast.LENGTH_SHORT).show();
                        if (json2.optString("status").equals("1")) {
                            this.activity.finish();
                        }
                    } catch (JSONException e2) {
                        Toast.makeText(this.activity.context, "服务端返回信息异常：" + e2.getMessage(), Toast.LENGTH_SHORT).show();
                        e2.printStackTrace();
                    }
                } else {
                    Toast.makeText(this.activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
        }
        return false;
    }
}
