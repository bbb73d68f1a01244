/*
 * Reacts to the end of a case upload. It closes the shared upload dialog and shows the server's
 * status message. On status "1" it returns the case record to the caller and closes the screen.
 */
package com.rentato.doctor.activity.friend;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the UI thread for message 771 and expects the upload reply to be stored in
 * activity.caseInfoJson already.
 */
class AddCaseInfoHandler implements Handler.Callback {
    final AddCaseInfoActivity activity;

    AddCaseInfoHandler(AddCaseInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 771:
                //加载函数执行完成
                AddCaseInfoActivity.uploadDialog.dismiss();
                try {
                    // Parses the reply stored by the upload step. Text that is not valid JSON goes
                    // to the catch below, which shows a fixed toast instead.
                    JSONObject obj = new JSONObject(activity.caseInfoJson);
                    Toast.makeText(activity.context, obj.optString("statusMessage"), Toast.LENGTH_SHORT).show();
                    // optString returns an empty string for a missing key, so a reply without
                    // status counts as a failure and the screen stays open after the toast.
                    if (obj.optString("status").equals("1")){
                        Intent intent = new Intent();
                        intent.putExtra("Result", true);
                        intent.putExtra("DynamicObj", activity.caseRecord);
                        // The caller receives 769 with Result=true and the record under
                        // DynamicObj. For any other status no result is set here.
                        activity.setResult(769, intent);
                        activity.finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
        }
        // Returning false lets the Handler run its own handleMessage after this callback.
        return false;
    }
}
