/*
 * Reacts on the UI thread to two server replies that the details activity has already stored as
 * JSON text. Message 513 parses the profile in infoJson into a fresh DoctorInfo, saves it as a
 * friend record and binds it to the screen. Message 514 toasts the status message in relationJson
 * and counts a successful result in preferences. Empty text or unparseable JSON leads to a toast
 * instead of any update.
 */
package com.rentato.doctor.activity.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;

class DetailsYsMessageHandler implements Handler.Callback {
	final DetailsYsActivity activity;
	DetailsYsMessageHandler(DetailsYsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 513:
				// This is set before any checks, so viewing is enabled even when the reply is
				// empty or fails to parse.
				activity.canViewSpace = true;
				if (!TextUtils.isEmpty(activity.infoJson)) {
					try {
						JSONObject outer = new JSONObject(activity.infoJson);
						// userBasicInfo is itself JSON held in a string field. If it is absent,
						// optString gives "" and the next line throws JSONException, which ends in
						// the error toast.
						String userBasicInfoStr = outer.optString("userBasicInfo");
						JSONObject inner = new JSONObject(userBasicInfoStr);

						activity.cachedInfo = new DoctorInfo();
						// The owner id comes from the activity's own profile, and the friend id
						// comes from the reply.
						activity.cachedInfo.setYpId(activity.selfInfo.getYpId());
						activity.cachedInfo.setFriendYpId(CommonUtils.nullToEmpty(inner
								.optString("ypId")));
						activity.cachedInfo.setSex(CommonUtils.nullToEmpty(inner
								.optString("sex")));

						activity.cachedInfo.setJingWeiDu(CommonUtils.nullToEmpty(inner
								.optString("jingWeiDu")));
						activity.cachedInfo.setSchoolName(CommonUtils.nullToEmpty(inner
								.optString("schoolName")));
						activity.cachedInfo.setPersonImagePath(CommonUtils.nullToEmpty(inner
								.optString("personImagePath")));

						activity.cachedInfo.setUpdateTime(CommonUtils.nullToEmpty(inner
								.optString("updateTime")));

						activity.cachedInfo.setHospitalName(CommonUtils.nullToEmpty(inner
								.optString("hostpitalName")));

						activity.cachedInfo.setWorkCardImage(CommonUtils
								.nullToEmpty(inner.optString("workCardImage")));

						activity.cachedInfo.setIntermediateImage(CommonUtils.nullToEmpty(inner
								.optString("intermediateImage")));

						// The reply's city value is stored as the position id.
						activity.cachedInfo.setPositionId(CommonUtils.nullToEmpty(inner
								.optString("city")));

						activity.cachedInfo.setName(CommonUtils.nullToEmpty(inner
								.optString("name")));

						activity.cachedInfo.setAge(CommonUtils.nullToEmpty(inner
								.optString("age")));
						activity.cachedInfo.setKeshi(CommonUtils.nullToEmpty(inner
								.optString("keshi")));
						activity.cachedInfo.setRoleType(CommonUtils.nullToEmpty(inner
								.optString("roleType")));
						activity.cachedInfo.setAuthType(CommonUtils.nullToEmpty(inner
								.optString("authType")));
						activity.cachedInfo.setAuthLv(CommonUtils.nullToEmpty(inner
								.optString("authLv")));
						activity.cachedInfo.setAdvancedImage(
								CommonUtils.nullToEmpty(inner
										.optString("advancedImage")));
						// Skills are read from the outer object, not the inner one, and stored
						// unparsed as text.
						activity.cachedInfo.setSkills(outer.optString("doctorSkillList"));
						// The record is persisted locally before the view is bound.
						activity.userDao.saveFriend(activity.cachedInfo);
						activity.bindInfo(activity.cachedInfo);
					} catch (JSONException e) {
						Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
				}
				break;
			case 514:
				if (!TextUtils.isEmpty(activity.relationJson)) {
					try {
						JSONObject outer = new JSONObject(activity.relationJson);
						Toast.makeText(activity.context, outer.optString("statusMessage"),
								Toast.LENGTH_SHORT)
								.show();
						// Only status "1" counts. The stored total grows by one, so 3 becomes 4,
						// and it starts from 0 when unset.
						if (outer.optString("status").equals("1")) {
							int giveGoodCommentsNum = activity.preferences.getInt(
									"giveGoodCommentsNum", 0) + 1;
							activity.preferences.putInt("giveGoodCommentsNum",
									giveGoodCommentsNum);
						}
					} catch (JSONException e) {
						Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
				}
				break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
