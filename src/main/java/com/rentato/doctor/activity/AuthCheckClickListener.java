/*
 * Gates a tap on the message screen by the user's authentication state. The saved login response
 * is read from preferences. The activity's popup menu is shown at the tapped view only when its
 * "isAuthed" field is "true". Otherwise an alarm sound, a vibration and a toast are given.
 */
package com.rentato.doctor.activity;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import sun.geoffery.libaray.utils.VibrationUtil;

final class AuthCheckClickListener implements View.OnClickListener {
	final MsgActivity activity;
	
	AuthCheckClickListener(MsgActivity act){
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// status starts as "false", so an empty goJson or one that fails to parse leaves the user
		// treated as unauthenticated.
		String status = "false", goJson = activity.helper.getString("goJson", "");
		if (!TextUtils.isEmpty(goJson)) {
			try {
				status = new JSONObject(goJson).optString("isAuthed");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// optString gives "" for a missing key, so only the exact text "true" opens the menu.
		if (status.equals("true")) {// 认证用户
			activity.popupMenu.show(v);
		} else {
			Uri notificationUri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
			Ringtone r = RingtoneManager.getRingtone(activity.context, notificationUri);
			r.play();// 播放提醒音
			VibrationUtil.vibrate2(activity.context, 500);// 震动设置
			Toast.makeText(activity.context, "您还没有通过认证，请稍候再试",
					Toast.LENGTH_SHORT).show();
		}
	}

}
