/*
 * Finishes EditMePicActivity's picture upload on the UI thread when MePicUploadTask posts 4611. It
 * dismisses the shared progress dialog and parses imageUploadJson. On status "1" it saves imageUrl
 * in uploadedImageUrl, broadcasts it with the activity's content and imageId, and closes the
 * activity. Other statuses show statusMessage and keep the activity open.
 */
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

    @Override
    public boolean handleMessage(Message msg) {
        String action = "android.intent.action.updateInfo";
        String imgIdKey = "ImgId";
        String picUrlKey = "picUrl";
        String sendStrKey = "sendStr";
        switch (msg.what) {
            case 4611:
                EditMePicActivity.progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(this.activity.imageUploadJson);
                    String status = jsonObject.optString("status");
                    if (status.equals("1")) {
                        this.activity.uploadedImageUrl = jsonObject.optString("imageUrl");
                        Intent intent = new Intent();
                        intent.putExtra(sendStrKey, this.activity.content);
                        intent.putExtra(picUrlKey, this.activity.uploadedImageUrl);
                        intent.putExtra(imgIdKey, this.activity.imageId);
                        intent.setAction(action);
                        // The action string and the extra keys sendStr, picUrl and ImgId form the
                        // contract with any receiver of this broadcast.
                        this.activity.context.sendBroadcast(intent);
                        this.activity.finish();
                    } else {
                        String errorMsg = jsonObject.optString("statusMessage");
                        Toast.makeText(this.activity.context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
