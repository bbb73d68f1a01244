/*
 * Runs on the activity's handler to finish EditDoctorActivity's background jobs: message 5638
 * follows DoctorImageUploadTask and reads picUploadResult, and message 5639 reads infoSaveResult.
 * Each case first dismisses the shared static progress dialog, then parses the stored reply and
 * treats status "1" as success, toasting statusMessage otherwise. A successful upload stores
 * imageUrl under picURLPath in prefHelper. A successful save updates the chat nickname, caches the
 * edited fields and finishes with a result. Other message codes are ignored.
 */
package com.rentato.doctor.activity.me;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑医生信息处理
 */
class DoctorEditMessageHandler implements Handler.Callback {
    final EditDoctorActivity activity;

    DoctorEditMessageHandler(EditDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5638:
                EditDoctorActivity.progressDialog.dismiss();
                try {
                    // The upload task writes picUploadResult only on HTTP 200, so after a failed
                    // request this parses whatever value the field held before.
                    JSONObject jsonObject = new JSONObject(this.activity.picUploadResult);
                    String status = jsonObject.optString("status");
                    if (status.equals("1")) {
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        bitmapOptions.inSampleSize = 1;
                        final String picURLPath = jsonObject.optString("imageUrl");
                        // Stored under picURLPath, the same key PatientInfoSaveTask reads when
                        // deciding whether to send imagePath.
                        this.activity.prefHelper.put("picURLPath", picURLPath);
                    } else {
                        String errorMsg = jsonObject.optString("statusMessage");
                        Toast.makeText(this.activity.context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5639:
                EditDoctorActivity.progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(this.activity.infoSaveResult);
                    String status = jsonObject.optString("status");
                    if (status.equals("1")) {
                        // The nickname and cached values are read from the edit fields now, after
                        // the server has answered.
                        EMChatManager.getInstance().updateCurrentUserNick(this.activity.nameEdit.getText().toString());
                        Toast.makeText(this.activity.context, "信息保存成功", Toast.LENGTH_SHORT).show();
                        // infoTxt1 and infoTxt3 to infoTxt6 hold name, title, department,
                        // hospital and school. infoTxt2 is not written here.
                        this.activity.prefHelper.put("infoTxt1", this.activity.nameEdit.getText().toString());
                        this.activity.prefHelper.put("infoTxt3", this.activity.titleEdit.getText().toString());
                        this.activity.prefHelper.put("infoTxt4", this.activity.departmentEdit.getText().toString());
                        this.activity.prefHelper.put("infoTxt5", this.activity.hospitalEdit.getText().toString());
                        this.activity.prefHelper.put("infoTxt6", this.activity.schoolEdit.getText().toString());
                        // Runs last, after every field is cached. On a failed status nothing is
                        // cached and the activity stays open.
                        this.activity.finishWithResult();
                    } else {
                        String errorMsg = jsonObject.optString("statusMessage");
                        Toast.makeText(this.activity.context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }
}
