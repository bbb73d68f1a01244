/*
 * Reacts, on the thread of the Handler that wraps it, to two messages from worker tasks. Message
 * 4611 follows an image upload and stores the returned imageUrl as activity.photoUrl. Message 0
 * follows a new application and opens ResultActivity on success. Each case parses a JSON string
 * that the task left on the activity.
 */
package com.rentato.doctor.activity.me.reimburse;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyResultHandler implements Handler.Callback {
	
	final ApplyActivity activity;
	
	ApplyResultHandler(ApplyActivity ma){
		activity = ma;
	}

	@Override
	public boolean handleMessage(Message msg) {
		JSONObject uploadJson;
		switch (msg.what) {
		case 4611: //完成图片上传
			// The dialog is dismissed before parsing, so it closes even if imageUploadJson is not valid
			// JSON.
			ApplyActivity.uploadDialog.dismiss();
			try {
				uploadJson = new JSONObject(activity.imageUploadJson);
                // optString turns any value into text, so a status of 1 or "1" both count as
                // success.
                if (uploadJson.optString("status").equals("1")) { //图片上传成功
                	activity.photoUrl = uploadJson.optString("imageUrl");
				}else {//数据请求异常
					Toast.makeText(activity.context, uploadJson.optString("statusMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 0:
			try {
				uploadJson = new JSONObject(activity.insertMedOrderJson);
				
		        if (uploadJson.optString("status").equals("1")) {
		        	//数据请求成功
		        	activity.startActivity(new Intent(activity.context, ResultActivity.class));
					activity.finish();
				} else {
					// 数据请求异常
					Toast.makeText(activity.context, uploadJson.optString("statusMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
