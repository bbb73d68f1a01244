/*
 * Completes EditPatientActivity's two background jobs on the handler thread: 5892 after
 * PatientImageUploadTask tries the avatar upload, and 5893 after PatientInfoSaveTask posts the
 * profile. Both dismiss the shared static progress dialog and treat status "1" as success,
 * otherwise toasting statusMessage. A successful upload stores imageUrl under picURLPath, which
 * the next PatientInfoSaveTask run sends as imagePath. A successful save updates the chat
 * nickname, caches the edited fields in prefHelper and finishes with a result.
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
 * 返回处理
 */
class PatientEditMessageHandler implements Handler.Callback {
    final EditPatientActivity activity;

    PatientEditMessageHandler(EditPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String status;
        String errorMsg;
        switch (msg.what) {
            case 5892: // 图片上传回调
                EditPatientActivity.progressDialog.dismiss();
                try {
                    // Only JSONException is caught. avatarUploadJson is whatever the upload task last
                    // stored.
                    JSONObject jsonObject = new JSONObject(this.activity.avatarUploadJson);
                    status = jsonObject.optString("status");
                    if (status.equals("1")) {
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        bitmapOptions.inSampleSize = 1;
                        final String picURLPath = jsonObject.optString("imageUrl");
                        this.activity.prefHelper.put("picURLPath", picURLPath);
                    } else {
                        errorMsg = jsonObject.optString("statusMessage");
                        Toast.makeText(this.activity.context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5893: // 资料上传回调
                EditPatientActivity.progressDialog.dismiss();
                try {
                    // Parses whatever PatientInfoSaveTask left in saveInfoJson. The values cached
                    // below are read from the edit fields now, not from that reply.
                    JSONObject jsonObject = new JSONObject(this.activity.saveInfoJson);
                    status = jsonObject.optString("status");
                    if (status.equals("1")) {
                        EMChatManager.getInstance().updateCurrentUserNick(this.activity.nameEdit.getText().toString());
                        Toast.makeText(this.activity.context, "信息保存成功", Toast.LENGTH_SHORT).show();

                        // Cache keys differ from the server form: infoTxt3 is age, infoTxt4 is
                        // area (sent as city), infoTxt5 is disease (sent as title), infoTxt6 is
                        // allergy and infoTxt7 is symptom. infoTxt2 is not written.
                        this.activity.prefHelper.put("infoSexTxt", this.activity.sexEdit.getText().toString());
                        this.activity.prefHelper.put("infoTxt1", this.activity.nameEdit.getText().toString());
                        this.activity.prefHelper.put("infoTxt3", this.activity.ageEdit.getText().toString());
                        this.activity.prefHelper.put("infoTxt4", this.activity.areaEdit.getText().toString());
                        this.activity.prefHelper.put("infoTxt5", this.activity.diseaseEdit.getText().toString());
                        this.activity.prefHelper.put("infoTxt6", this.activity.allergyEdit.getText().toString());
                        this.activity.prefHelper.put("infoTxt7", this.activity.symptomEdit.getText().toString());
                        // Runs only after every field is cached. On a failed status nothing is
                        // cached and the activity stays open.
                        this.activity.finishWithResult();
                    } else {
                        errorMsg = jsonObject.optString("statusMessage");
                        Toast.makeText(this.activity.context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
