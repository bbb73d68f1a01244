/*
 * Runs on the main thread through the activity's Handler and turns the login reply left in
 * responseJson into local state. For status "1" it saves the token, ypId, credentials and role to
 * preferences, and builds a DoctorInfo from the nested userBasicInfo JSON string. It saves that
 * DoctorInfo through userDao, clears cached profile text, then calls doLogin to start the chat
 * login. Any other status toasts statusMessage and clears the password field. An empty or null
 * reply toasts that the server did not answer.
 */
package com.rentato.doctor.test;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler implements Handler.Callback {
    final LoginTActivity activity;

    LoginResponseHandler(LoginTActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only 9473, sent by LoginRequester, is handled; other messages fall through.
        switch (msg.what) {
            case 9473:

                // TextUtils.isEmpty covers both the null set when the request fails and an empty
                // body.
                if (!TextUtils.isEmpty(activity.responseJson)) {

                    try {
                        final JSONObject object = new JSONObject(activity.responseJson);
                        // This top-level ypId is what doLogin checks and uses as the chat account.
                        // It is read before the status check, so it is set even when login fails.
                        activity.ypId = object.optString("ypId");
                        String jsonStatus = object.optString("status");
                        if (jsonStatus.equals("1")) {

                            activity.prefs.putString2("token", object.optString("token"));
                            activity.prefs.putString2("ypId", activity.ypId);
                            activity.prefs.putString2("LoginUser", activity.username);
                            activity.prefs.putString2("LoginPwd", activity.password);
                            activity.prefs.putBoolean2("isFirstIn", false);
                            activity.roleType = object.optString("roleType");
                            activity.prefs.putString2("UserType_key", activity.roleType);
                            activity.prefs.putString2("userBasicInfo", object.optString("userBasicInfo"));
                            // userBasicInfo is itself a JSON string. If it is missing, optString
                            // yields "" and the new JSONObject throws JSONException, which is
                            // caught below.
                            final String userBasicInfo = object.optString("userBasicInfo");
                            final JSONObject object1 = new JSONObject(userBasicInfo);
                            activity.user = new DoctorInfo();
                            activity.user.setSex(CommonUtils.nullToEmpty(object1.optString("sex")));
                            activity.user.setJingWeiDu(CommonUtils.nullToEmpty(object1.optString("jingWeiDu")));
                            activity.user.setSchoolName(CommonUtils.nullToEmpty(object1.optString("schoolName")));
                            activity.user.setPersonImagePath(CommonUtils.nullToEmpty(object1.optString("personImagePath")));
                            activity.user.setUpdateTime(CommonUtils.nullToEmpty(object1.optString("updateTime")));
                            // The server key is spelled "hostpitalName"; positionId below is
                            // filled from "city".
                            activity.user.setHospitalName(CommonUtils.nullToEmpty(object1.optString("hostpitalName")));
                            activity.user.setYpId(CommonUtils.nullToEmpty(object1.optString("ypId")));
                            activity.user.setWorkCardImage(CommonUtils.nullToEmpty(object1.optString("workCardImage")));
                            activity.user.setIntermediateImage(CommonUtils.nullToEmpty(object1.optString("intermediateImage")));
                            activity.user.setPositionId(CommonUtils.nullToEmpty(object1.optString("city")));
                            activity.user.setName(CommonUtils.nullToEmpty(object1.optString("name")));
                            activity.user.setAge(CommonUtils.nullToEmpty(object1.optString("age")));
                            activity.user.setKeshi(CommonUtils.nullToEmpty(object1.optString("keshi")));
                            activity.user.setRoleType(CommonUtils.nullToEmpty(object1.optString("roleType")));
                            activity.user.setAuthType(CommonUtils.nullToEmpty(object1.optString("authType")));
                            activity.user.setAuthLv(CommonUtils.nullToEmpty(object1.optString("authLv")));
                            activity.user.setAdvancedImage(CommonUtils.nullToEmpty(object1.optString("advancedImage")));
                            activity.user.setTitle(CommonUtils.nullToEmpty(object1.optString("title")));
                            activity.user.setDescribe(CommonUtils.nullToEmpty(object1
                                    .optString("describe")));
                            activity.user.setAllergyDrug(CommonUtils.nullToEmpty(object1.optString("allergyDrug")));
                            // Skills come from the top-level doctorSkillList, not from
                            // userBasicInfo.
                            activity.user.setSkills(CommonUtils.nullToEmpty(object.optString("doctorSkillList")));
                            // optInt gives 0 when coin is absent or not a number.
                            final int coin = object1.optInt("coin");
                            activity.prefs.putInt2("coin", coin);
                            activity.userDao.saveUserInfo(activity.user);
                            // UserType_key was written above as a string; here the same key is
                            // written again as an int parsed from roleType.
                            activity.prefs.putInt2("UserType_key",
                                    Integer.valueOf(object.optString("roleType")));
                            activity.prefs.putBoolean2("isFirstIn", false);

                            // Cached profile texts and the comment counter are cleared to empty
                            // and zero for the newly logged-in account.
                            activity.prefs.putString2("infoTxt1", "");
                            activity.prefs.putString2("infoTxt3", "");
                            activity.prefs.putString2("infoTxt4", "");
                            activity.prefs.putString2("infoTxt5", "");
                            activity.prefs.putString2("infoTxt6", "");
                            activity.prefs.putString2("infoTxt7", "");
                            activity.prefs.putString2("infoSexTxt", "");

                            activity.prefs.putInt2("giveGoodCommentsNum", 0);

                            activity.roleType = object.optString("roleType");
                            // LoginCallback sends this nickname to the chat server when it is not
                            // empty.
                            activity.nickname = activity.user.getName();
                            // doLogin does nothing if ypId or password is empty, so a success
                            // reply without ypId stops here with no message.
                            activity.doLogin();
                        } else {
                            Toast.makeText(activity.context, object.optString("statusMessage"),
                                    Toast.LENGTH_SHORT).show();
                            activity.passwordEdit.setText("");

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

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
