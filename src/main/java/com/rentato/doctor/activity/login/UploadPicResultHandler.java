/*
 * Handles FirstDoctor1Activity's upload results on its handler. 8193 follows the avatar upload: it
 * closes the static progress dialog, shows the reply's statusMessage and, on status "1", saves
 * imageUrl under pic_Url. 8194 follows the form submission and parses uploadAuthJson, toasting its
 * statusMessage.
 */
package com.rentato.doctor.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class UploadPicResultHandler implements Handler.Callback{
	final FirstDoctor1Activity activity;

	UploadPicResultHandler(FirstDoctor1Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 8193://头像上传结果
			FirstDoctor1Activity.progressDialog.dismiss();
			// json holds whatever UploadPicRunnable last parsed; it is not reset before an upload,
			// so a failed upload reads an earlier reply.
			Toast.makeText(activity.context, activity.json.optString("statusMessage"), Toast.LENGTH_SHORT).show();
			if (activity.json.optString("status").equals("1")){
				String pic_url = activity.json.optString("imageUrl");
				activity.prefs.putString("pic_Url", pic_url);
			}
			break;
		case 8194://提交结果
			// An empty uploadAuthJson means no reply was recorded. Status "1" moves on to
			// FirstDoctor2Activity.
			if (!TextUtils.isEmpty(activity.uploadAuthJson)) {
				try {
					JSONObject json = new JSONObject(activity.uploadAuthJson);       
					Toast.makeText(activity.context, json.optString("statusMessage"), Toast.LENGTH_SHORT).show();
					if (json.optString("status").equals("1")){
						Intent intent = new Intent(activity.context, FirstDoctor2Activity.class);
						// This activity is not finished here, so pressing Back returns to it.
						activity.startActivity(intent);
					}
				} catch (JSONException e) {
					Toast.makeText(activity.context, "\u670d\u52a1\u7aef\u8fd4\u56de\u4fe1\u606f\u5f02\u5e38\uff1a" + e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity.context, "\u670d\u52a1\u7aef\u672a\u54cd\u5e94", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run too.
		return false;
	}

}
