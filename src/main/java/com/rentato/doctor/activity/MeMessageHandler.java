/*
 * Handles the me screen's messages on the Handler's thread, acting on fields of the shared
 * MeActivity that background tasks filled. Code 10247 follows UserLoginTask: it parses goJson and,
 * on status "1", copies "userBasicInfo" into userInfo and stores it in preferences and through
 * dataManager. Code 4359 follows CheckVersionTask: it compares the server's versionCode with the
 * installed one, then warns or opens the shake screen. Codes 10245 and 10244 rebind the user info
 * or start a reload thread.
 */
package com.rentato.doctor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.activity.me.shake.ShakeActivity;
import com.rentato.doctor.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MeMessageHandler implements Handler.Callback {
	final MeActivity activity;

	MeMessageHandler(MeActivity act) {
		activity = act;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Redraws the profile from the in-memory userInfo, then loads the consultation list.
		case 10245: {
			activity.bindUserInfo(activity.userInfo);
			activity.loadZixun();
			break;
		}
		case 10244: {// 执行下拉刷新,重新请求数据
			// The reload runs on its own thread, and the refresh indicator is stopped at once
			// without waiting for that thread.
			new Thread(activity.reloadRunnable).start();
			activity.refreshLayout.setRefreshing(false);
			break;
		}
		case 10247:
			// An empty goJson gives the no-response toast. A JSONException from the outer response
			// or from the nested userBasicInfo is caught below and shown with its message.
			if (!TextUtils.isEmpty(activity.goJson)) {
				try {
					JSONObject jo = new JSONObject(activity.goJson);
					String status = jo.optString("status");
					if (status.equals("1")) {// 保存用户信息
						activity.prefsHelper.putString2("UserType_key",
								activity.userType);
						activity.prefsHelper.putString2("userBasicInfo",
								jo.optString("userBasicInfo"));

						// 保存本地登录用户 userInfo
						String userBasicInfo = jo.optString("userBasicInfo");
						// The userBasicInfo value is parsed again as its own object. Each field
						// passes through nullToEmpty before being set on userInfo.
						JSONObject jo1 = new JSONObject(userBasicInfo);
						activity.userInfo.setSex(CommonUtils.nullToEmpty(jo1
								.optString("sex")));
						activity.userInfo
								.setJingWeiDu(CommonUtils.nullToEmpty(jo1
										.optString("jingWeiDu")));
						activity.userInfo.setSchoolName(CommonUtils
								.nullToEmpty(jo1.optString("schoolName")));
						activity.userInfo
								.setPersonImagePath(CommonUtils.nullToEmpty(jo1
										.optString("personImagePath")));
						activity.userInfo.setUpdateTime(CommonUtils
								.nullToEmpty(jo1.optString("updateTime")));
						activity.userInfo.setHospitalName(CommonUtils
								.nullToEmpty(jo1.optString("hostpitalName")));
						activity.userInfo.setYpId(CommonUtils
								.nullToEmpty(jo1.optString("ypId")));
						activity.userInfo
								.setWorkCardImage(CommonUtils.nullToEmpty(jo1
										.optString("workCardImage")));
						activity.userInfo
								.setIntermediateImage(CommonUtils
										.nullToEmpty(jo1
												.optString("intermediateImage")));
						// The position id is taken from the "city" key.
						activity.userInfo.setPositionId(CommonUtils
								.nullToEmpty(jo1.optString("city")));
						activity.userInfo.setName(CommonUtils.nullToEmpty(jo1
								.optString("name")));
						activity.userInfo.setAge(CommonUtils
								.nullToEmpty(jo1.optString("age")));
						activity.userInfo.setKeshi(CommonUtils
								.nullToEmpty(jo1.optString("keshi")));
						activity.userInfo.setRoleType(CommonUtils
								.nullToEmpty(jo1.optString("roleType")));
						activity.userInfo.setAuthType(CommonUtils
								.nullToEmpty(jo1.optString("authType")));
						activity.userInfo.setAuthLv(CommonUtils
								.nullToEmpty(jo1.optString("authLv")));
						activity.userInfo
								.setAdvancedImage(CommonUtils
										.nullToEmpty(jo1
												.optString("advancedImage")));
						activity.userInfo.setTitle(CommonUtils
								.nullToEmpty(jo1.optString("title")));
						activity.userInfo.setDescribe(CommonUtils
								.nullToEmpty(jo1.optString("describe")));
						activity.userInfo.setAllergyDrug(CommonUtils
								.nullToEmpty(jo1.optString("allergyDrug")));
						// Skills are the one field read from the outer response
						// ("doctorSkillList") rather than from userBasicInfo.
						activity.userInfo
								.setSkills(CommonUtils.nullToEmpty(jo
										.optString("doctorSkillList")));
						// Saving happens only after every field is set. A JSONException part way
						// leaves userInfo partly updated and unsaved, while the two preference
						// entries above are already written.
						activity.dataManager.saveUserInfo(activity.userInfo);
									
					} else {
						String statusMessage = jo.optString("statusMessage");
						Toast.makeText(activity.context, statusMessage, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {// 服务端返回消息异常
				Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
			}
			// Runs after success, a failed status and parse errors alike.
			activity.loadZixun();
			break;

		case 4359: {
			// The whole check is skipped when CommonUtils.isRapidRepeat(2000) returns true.
			if (!CommonUtils.isRapidRepeat(2000)) {
				JSONObject jsonObject;
				try {
					// versionJson holds the version JSON written by CheckVersionTask.
					jsonObject = new JSONObject(activity.versionJson);
					int appVersion = 0;
					try {  
						// If the package lookup fails, appVersion stays 0, so any server
						// versionCode above 0 shows the upgrade dialog.
						appVersion = activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}  
					// A missing versionCode (optString gives "") or a non-numeric one throws
					// NumberFormatException, which is caught below, so neither the dialog nor the
					// shake screen appears. For example, server 12 against installed 11 shows the
					// dialog, while 11 against 11 opens ShakeActivity.
					int version = Integer.valueOf(jsonObject.optString("versionCode"));
					if(version > appVersion){
						AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
						builder.setMessage("您的应用版本太低无法参加摇医摇活动，请升级使用！");
						builder.setTitle("提示");
						builder.setPositiveButton("好的", new DialogDismissListener(this));
						builder.create().show();
					}else{
						Intent intent = new Intent(activity.context, ShakeActivity.class);
						activity.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
