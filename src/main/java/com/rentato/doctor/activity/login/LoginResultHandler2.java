/*
 * Handles message 8705, which LoginRequestRunnable posts after the login request, by parsing
 * activity.loginJson. With status "1" it stores the role and the raw userBasicInfo in prefs,
 * builds a DoctorInfo from userBasicInfo and saves it through dbHelper. It also marks isFirstIn
 * false and calls login2. Any other status shows the server's statusMessage, while an empty reply
 * or bad JSON shows a fixed toast.
 */
package com.rentato.doctor.activity.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultHandler2 implements Handler.Callback{
	final FirstDoctor3Activity activity;

	LoginResultHandler2(FirstDoctor3Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 8705://登录请求结束
			// loginJson is null when the request threw, and empty text is treated the same as no
			// reply.
			if (!TextUtils.isEmpty(activity.loginJson)) {
				try {
					JSONObject json = new JSONObject(activity.loginJson);
					// tempUser is replaced by the returned ypId before the status check, so it
					// changes even when the login fails.
					activity.tempUser = json.optString("ypId");
					if (json.optString("status").equals("1")) {// 1 登录成功						
						//服务端返回的用户类型
						activity.userType = json.optString("roleType");
						//用户类型存入SharedPreferences							
						activity.prefs.putString("UserType_key", activity.userType);
						//缓存服务端返回的用户基本信息json
						activity.prefs.putString("userBasicInfo", json.optString("userBasicInfo"));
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
						// For role "0" the title and describe fields overwrite authType and keshi,
						// so those two fields hold different data for that role.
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
						activity.userType = json.optString("roleType");
						// login2 runs only after userInfo, the role and isFirstIn have been
						// saved, so the login callbacks can read userInfo.
						activity.login2();											
					} else { // 其他（密码或账号错误）
						// On a failed status nothing but tempUser has been written; prefs and
						// userInfo are left alone.
						Toast.makeText(activity.context, json.optString("statusMessage"), Toast.LENGTH_SHORT).show();
					}						
				} catch (JSONException e) {
					// Errors from either JSON level end here, with the exception message appended
					// to a fixed text.
					Toast.makeText(activity.context, "\u670d\u52a1\u7aef\u8fd4\u56de\u4fe1\u606f\u5f02\u5e38\uff1a"	+ e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity.context, "\u670d\u52a1\u7aef\u672a\u54cd\u5e94", Toast.LENGTH_SHORT).show();
			}
		// Case 8705 falls through to default, which only breaks.
		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run as well, for every code.
		return false;
	}

}
