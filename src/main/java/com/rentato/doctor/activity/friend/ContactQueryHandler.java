/*
 * Handles the result of a user lookup for AddContactActivity. On message 1025 it parses the JSON
 * in activity.userInfoJson, stores the parsed user in activity.basicInfo, and then either fills
 * the result card or shows a toast, depending on the user's role. A doctor (role "1") is shown
 * only when authed is "true", a patient (role "0") is shown with their auth type, and any other
 * role counts as invalid.
 */
package com.rentato.doctor.activity.friend;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentato.doctor.model.DoctorInfo;

import org.json.JSONException;
import org.json.JSONObject;

class ContactQueryHandler implements Handler.Callback {
	final AddContactActivity activity;
	ContactQueryHandler(AddContactActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Only 1025 is handled; every other message code falls through with no effect.
		switch (msg.what) {
		case 1025:
			try {
				// The reply JSON is read from activity.userInfoJson, which must hold the server
				// response by the time 1025 arrives.
				JSONObject json = new JSONObject(activity.userInfoJson);
				String status=json.optString("status");
				if(status.equals("1")){
					// basicInfo is replaced here, so a later add-contact request targets this
					// user's ypId.
					activity.basicInfo=DoctorInfo.parseDoctor(json.optString("userBasicInfo"));
					if("1".equals(activity.basicInfo.getRoleType())){
						if(activity.basicInfo.getAuthed().equals("true")){
							activity.userLayout.setVisibility(View.VISIBLE);
							// Example: a user named A with role "1" and authed "true" shows as "A
							// 医生", with the hospital name below.
							activity.nameTxt.setText(activity.basicInfo.getName()+" 医生");
							activity.infoTxt.setText(activity.basicInfo.getHospitalName()+"");
							ImageLoader.getInstance().displayImage(activity.basicInfo.getPersonImagePath(), activity.avatarImg,activity.avatarOptions);
						}else{
							Toast.makeText(activity.context, "该号码不是医邻用户", Toast.LENGTH_SHORT).show();
						}
					}else if("0".equals(activity.basicInfo.getRoleType())){
						activity.userLayout.setVisibility(View.VISIBLE);
						activity.nameTxt.setText(activity.basicInfo.getName()+" 患者");
						activity.infoTxt.setText(""+activity.basicInfo.getAuthType());
						ImageLoader.getInstance().displayImage(activity.basicInfo.getPersonImagePath(), activity.avatarImg,activity.avatarOptions);
					}else{
						Toast.makeText(activity.context, "无效用户", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(activity.context, "该号码不是医邻用户", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(activity.context, "服务端返回信息异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback as well.
		return false;
	}
}
