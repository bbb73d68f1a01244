package com.rentato.doctor.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的相片上传处理
 */
class MePicUploadMessageHandler implements Handler.Callback {
    final EditMePicActivity activity;

    MePicUploadMessageHandler(EditMePicActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles 4611 only. Returns false, so Handler.handleMessage also runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Broadcast action and extra keys. Receivers must match these exact strings.
        String str = "android.intent.action.updateInfo";
        String str2 = "ImgId";
        String str3 = "picUrl";
        String str4 = "sendStr";
        switch (msg.what) {
            case 4611:
                EditMePicActivity.progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(this.activity.emptyTextExtra2);
                    String status = jsonObject.optString("status");
                    // On status "1" the new image URL goes out with content and imageId.
                    if (status.equals("1")) {
                        this.activity.emptyTextExtra = jsonObject.optString("imageUrl");
                        Intent intent = new Intent();
                        intent.putExtra(str4, this.activity.content);
                        intent.putExtra(str3, this.activity.emptyTextExtra);
                        intent.putExtra(str2, this.activity.imageId);
                        intent.setAction(str);
                        // Sent before finish(), while the context can still send it.
                        this.activity.context.sendBroadcast(intent);
                        this.activity.finish();
                    } else {
                        // On failure the screen stays open and shows statusMessage.
                        String errorMsg = jsonObject.optString("statusMessage");
                        Toast.makeText(this.activity.context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }
}
