/*
 * Reacts to three message codes on the patient activity's handler. 8961 follows
 * UploadPatientImageRunnable: it closes the shared progress dialog and shows the reply's
 * statusMessage. On status "1" it also shows the local avatar file and stores imageUrl under
 * pic_Url. 8962 follows SubmitPatientInfoRunnable and, on status "1", starts retryTask on a new
 * thread. Code 2 parses a login reply and finishes with autoLogin.
 */
package com.rentato.doctor.activity.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PatientResultHandler implements Handler.Callback{
	final FirstPatientActivity activity;

	PatientResultHandler(FirstPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 8961://图片上传结果
			// progressDialog is a static field of FirstPatientActivity, used by both the upload
			// and the submit results.
			FirstPatientActivity.progressDialog.dismiss();
			// json is replaced only when the upload gets HTTP 200 and valid JSON; otherwise this
			// reads whatever an earlier upload left there.
			Toast.makeText(activity.context, activity.json.optString("statusMessage"), Toast.LENGTH_SHORT).show();
			if (activity.json.optString("status").equals("1")){
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 1 decodes the file at full resolution.
				opts.inSampleSize = 1;
				// The image shown comes from the local file at avatarPath; the returned imageUrl
				// is only saved under pic_Url.
				Bitmap bm = BitmapFactory.decodeFile(activity.avatarPath, opts);
				activity.avatarImage.setImageBitmap(bm);	
				String pic_url = activity.json.optString("imageUrl");				
				activity.prefs.putString("pic_Url", pic_url);
			}
			break;
		case 8962://患者信息提交结果
			FirstPatientActivity.progressDialog.dismiss();
			// SubmitPatientInfoRunnable does not clear sickAuthJson when it throws, so a failed
			// submit can reread an older reply.
			if (!TextUtils.isEmpty(activity.sickAuthJson)) {
				try {
					JSONObject json = new JSONObject(activity.sickAuthJson);          
					Toast.makeText(activity.context, json.optString("statusMessage"), Toast.LENGTH_SHORT).show();
					if (json.optString("status").equals("1")){
						// A new thread is started for retryTask each time a status "1" reply
						// arrives.
						new Thread(activity.retryTask).start();
					}
				} catch (JSONException e) {
					Toast.makeText(activity.context, "\u670d\u52a1\u7aef\u8fd4\u56de\u4fe1\u606f\u5f02\u5e38\uff1a" + e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity.context, "\u670d\u52a1\u7aef\u672a\u54cd\u5e94", Toast.LENGTH_SHORT).show();
			}
			break;
		// The same login parsing as LoginResultHandler2, except it is triggered by message code 2
		// and userType holds the role.
		case 2://登录请求结束
			if (!TextUtils.isEmpty(activity.loginJson)) {
				try {
					JSONObject json = new JSONObject(activity.loginJson);
					// The returned ypId overwrites tempUser even when the status is not "1".
					activity.tempUser = json.optString("ypId");
					if (json.optString("status").equals("1")) {// 1 登录成功						
						//服务端返回的用户类型
						activity.userType = json.optString("roleType");
						//用户类型存入SharedPreferences							
						activity.prefs.putString("UserType_key", activity.userType);
						//缓存服务端返回的用户基本信息json
						activity.prefs.putString("userBasicInfo", json.optString("userBasicInfo"));
						// When userBasicInfo is absent this is the empty string, and parsing it
						// next throws JSONException.
						String userBasicInfo = json.optString("userBasicInfo");
						//用户基本信息转为json
						JSONObject jo = new JSONObject(userBasicInfo);
						activity.userInfo = new DoctorInfo();
						activity.userInfo.setSex(AppUtils.emptyIfNull(jo.optString("sex")));//用户性别
						activity.userInfo.setJingWeiDu(AppUtils.emptyIfNull(jo.optString("jingWeiDu")));//个人信息经纬度
						activity.userInfo.setSchoolName(AppUtils.emptyIfNull(jo.optString("schoolName")));//毕业院校
						activity.userInfo.setPersonImagePath(AppUtils.emptyIfNull(jo.optString("personImagePath")));//用户头像的路径
						activity.userInfo.setUpdateTime(AppUtils.emptyIfNull(jo.optString("updateTime")));
						activity.userInfo.setHospitalName(AppUtils.emptyIfNull(jo.optString("hostpitalName")));//所在医院名称
						activity.userInfo.setYpId(AppUtils.emptyIfNull(jo.optString("ypId")));//用户id
						activity.userInfo.setWorkCardImage(AppUtils.emptyIfNull(jo.optString("workCardImage")));//工作证图片路径
						activity.userInfo.setIntermediateImage(AppUtils.emptyIfNull(jo.optString("intermediateImage")));//中级图片路径
						activity.userInfo.setPositionId(AppUtils.emptyIfNull(jo.optString("positionId")));
						activity.userInfo.setName(AppUtils.emptyIfNull(jo.optString("name")));//用户名（昵称）
						activity.userInfo.setAge(AppUtils.emptyIfNull(jo.optString("age")));//用户年龄
						activity.userInfo.setKeshi(AppUtils.emptyIfNull(jo.optString("keshi")));//用户科室
						activity.userInfo.setRoleType(AppUtils.emptyIfNull(jo.optString("roleType")));//角色类型（用户类型）
						activity.userInfo.setAuthType(AppUtils.emptyIfNull(jo.optString("authType")));//认证类型
						activity.userInfo.setAuthLv(AppUtils.emptyIfNull(jo.optString("authLv")));//认证等级
						activity.userInfo.setAdvancedImage(AppUtils.emptyIfNull(jo.optString("advancedImage")));//高级图片路径
						// Role "0" takes authType from title and keshi from describe, the same
						// names SubmitPatientInfoRunnable sends for illness and symptom.
						if (activity.userInfo.getRoleType().equals("0")){
							activity.userInfo.setAuthType(AppUtils.emptyIfNull(jo.optString("title")));
							activity.userInfo.setKeshi(AppUtils.emptyIfNull(jo.optString("describe")));
						}
						//缓存用户基本信息
						activity.dbHelper.saveUserInfo(activity.userInfo);
						//服务端返回用户类型
						int roleType = Integer.valueOf(json.optString("roleType"));
						//用户类型存入SharedPreferences
						activity.prefs.putInt("UserType_key", roleType);
						//非第一次登录
						activity.prefs.putBoolean("isFirstIn", false);								
						// autoLogin runs only after userInfo has been saved and isFirstIn cleared.
						activity.userType = json.optString("roleType");
						//自动登录
						activity.autoLogin();											
					} else { // 其他（密码或账号错误）
						Toast.makeText(activity.context, json.optString("statusMessage"), Toast.LENGTH_SHORT).show();
					}						
				} catch (JSONException e) {
					Toast.makeText(activity.context, "\u670d\u52a1\u7aef\u8fd4\u56de\u4fe1\u606f\u5f02\u5e38\uff1a"	+ e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				// A null or empty loginJson counts as no reply and shows a fixed toast.
				Toast.makeText(activity.context, "\u670d\u52a1\u7aef\u672a\u54cd\u5e94", Toast.LENGTH_SHORT).show();
			}
		// Case 2 falls through to default, which only breaks.
		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run too.
		return false;
	}

}
