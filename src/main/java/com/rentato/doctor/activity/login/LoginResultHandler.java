/*
 * Handles message 9473, which LoginTask sends after storing the server's login reply in
 * activity.loginJson, or null on failure. A reply with status "1" is copied into preferences
 * (token, ypId, account, password, role type, coin count) and parsed into a DoctorInfo that is
 * saved through dbHelper. A set of info preferences is then reset, and attemptLogin starts the
 * chat login whose result reaches LoginCallback. Any other status, unparseable JSON or an empty
 * reply shows a toast and calls resetLoginState so the login button works again. Each stage logs
 * its timing.
 */
package com.rentato.doctor.activity.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.utils.CommonUtils;
import sun.geoffery.libaray.utils.LogUtil;

//分情况处理登录返回值
class LoginResultHandler implements Handler.Callback {

    private final LoginActivity activity;

    LoginResultHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9473:
                //日志，计时
                activity.parseStartTime = System.currentTimeMillis();
                LogUtil.log("解析登录数据:" + activity.dateFormat.format(new Date(activity.parseStartTime)));
                activity.nowTime = System.currentTimeMillis();
                // loginRequestTime was set by LoginTask just before the request, so this measures
                // the network round trip. For example, 5000 to 5600 logs 600 ms.
                activity.elapsedTime = (activity.nowTime - activity.loginRequestTime);
                LogUtil.log("调用服务器耗时:" + activity.elapsedTime + " ms");

                if (!TextUtils.isEmpty(activity.loginJson)) {
                    try {
                        JSONObject response = new JSONObject(activity.loginJson);
                        // username is taken from the top-level ypId before the status check, so it
                        // is overwritten even when the login fails.
                        activity.username = response.optString("ypId");

                        if (response.optString("status").equals("1")) {    //登录成功
                            //保存token、账号、密码
                            activity.preferences.putString("token", response.optString("token"));
                            activity.preferences.putString("ypId", activity.username);
                            activity.preferences.putString("LoginUser", activity.account);
                            activity.preferences.putString("LoginPwd", activity.password);
                            activity.preferences.putBoolean("isFirstIn", false);
                            activity.userType = response.optString("roleType");
                            activity.preferences.putString("UserType_key", activity.userType);

                            //解析userBasicInfo
                            activity.preferences.putString("userBasicInfo", response.optString("userBasicInfo"));
                            // userBasicInfo arrives as a string holding a JSON object and is
                            // parsed a second time here. If it is missing, optString gives "", the
                            // JSONObject constructor throws, and control lands in the catch below.
                            String userBasicInfoStr = response.optString("userBasicInfo");

                            JSONObject userBasicInfo = new JSONObject(userBasicInfoStr);
                            activity.userInfo = new DoctorInfo();

                            String sex = CommonUtils.nullToEmpty(userBasicInfo.optString("sex"));
                            // A missing, empty or "1" sex value is stored as "女"; any other value
                            // is kept as received.
                            if (sex == null || sex.equals("") || sex.equals("1")) {
                                sex = "女";
                            }
                            activity.userInfo.setSex(sex);
                            activity.userInfo.setJingWeiDu(CommonUtils.nullToEmpty(userBasicInfo.optString("jingWeiDu")));
                            activity.userInfo.setSchoolName(CommonUtils.nullToEmpty(userBasicInfo.optString("schoolName")));
                            activity.userInfo.setPersonImagePath(CommonUtils.nullToEmpty(userBasicInfo.optString("personImagePath")));
                            activity.userInfo.setUpdateTime(CommonUtils.nullToEmpty(userBasicInfo.optString("updateTime")));
                            // The hospital name is read from the "hostpitalName" key, and further
                            // down the position id is read from "city".
                            activity.userInfo.setHospitalName(CommonUtils.nullToEmpty(userBasicInfo.optString("hostpitalName")));
                            activity.userInfo.setYpId(CommonUtils.nullToEmpty(userBasicInfo.optString("ypId")));
                            activity.userInfo.setWorkCardImage(CommonUtils.nullToEmpty(userBasicInfo.optString("workCardImage")));
                            activity.userInfo.setIntermediateImage(CommonUtils.nullToEmpty(userBasicInfo.optString("intermediateImage")));
                            activity.userInfo.setPositionId(CommonUtils.nullToEmpty(userBasicInfo.optString("city")));
                            activity.userInfo.setName(CommonUtils.nullToEmpty(userBasicInfo.optString("name")));
                            activity.userInfo.setAge(CommonUtils.nullToEmpty(userBasicInfo.optString("age")));
                            activity.userInfo.setKeshi(CommonUtils.nullToEmpty(userBasicInfo.optString("keshi")));
                            activity.userInfo.setRoleType(CommonUtils.nullToEmpty(userBasicInfo.optString("roleType")));
                            activity.userInfo.setAuthType(CommonUtils.nullToEmpty(userBasicInfo.optString("authType")));
                            activity.userInfo.setAuthLv(CommonUtils.nullToEmpty(userBasicInfo.optString("authLv")));
                            activity.userInfo.setAdvancedImage(CommonUtils.nullToEmpty(userBasicInfo.optString("advancedImage")));
                            activity.userInfo.setTitle(CommonUtils.nullToEmpty(userBasicInfo.optString("title")));
                            activity.userInfo.setDescribe(CommonUtils.nullToEmpty(userBasicInfo.optString("describe")));
                            activity.userInfo.setAllergyDrug(CommonUtils.nullToEmpty(userBasicInfo.optString("allergyDrug")));
                            // Skills come from doctorSkillList on the top-level reply, not from
                            // userBasicInfo.
                            activity.userInfo.setSkills(CommonUtils.nullToEmpty(response.optString("doctorSkillList")));

                            //保存金币数
                            int coin = userBasicInfo.optInt("coin");
                            activity.preferences.putInt("coin", coin);


                            //保存用户信息
                            activity.dbHelper.saveUserInfo(activity.userInfo);

                            //保存用户类型
                            activity.preferences.putInt("UserType_key", Integer.valueOf(response.optString("roleType")).intValue());

                            activity.preferences.putBoolean("isFirstIn", false);

                            // These keys are blanked, and giveGoodCommentsNum set to 0, on every
                            // successful login so values left by a previous account do not carry
                            // over.
                            activity.preferences.putString("infoTxt1", "");
                            activity.preferences.putString("infoTxt3", "");
                            activity.preferences.putString("infoTxt4", "");
                            activity.preferences.putString("infoTxt5", "");
                            activity.preferences.putString("infoTxt6", "");
                            activity.preferences.putString("infoTxt7", "");
                            activity.preferences.putString("infoSexTxt", "");
                            activity.preferences.putInt("giveGoodCommentsNum", 0);

                            activity.userType = response.optString("roleType");
                            // LoginCallback reads userNick and sends it to the chat server as the
                            // current user's nick when it is not empty.
                            activity.userNick = activity.userInfo.getName();

                            //日志，计时
                            activity.chatLoginStartTime = System.currentTimeMillis();
                            LogUtil.log("启动环信登录:" + activity.dateFormat.format(new Date(activity.chatLoginStartTime)));
                            activity.nowTime = System.currentTimeMillis();
                            activity.elapsedTime = (activity.nowTime - activity.parseStartTime);
                            LogUtil.log("解析服务器数据耗时:" + activity.elapsedTime + " ms");

                            // Must come after userInfo, userType and userNick are set, since
                            // LoginCallback reads them when the chat login completes.
                            activity.attemptLogin();   //登录环信用户
                        } else {    //登录失败
                            Toast.makeText(activity.context,
                                    response.optString("statusMessage"), Toast.LENGTH_SHORT).show();
                            activity.passwordEdit.setText("");  //清空密码输入框
                            // The password field is cleared and the login state reset so the user
                            // can retype and submit again.
                            activity.resetLoginState();   //恢复登录状态
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                        // Preferences written before a parse failure in userBasicInfo stay
                        // written; only the login state is reset.
                        activity.resetLoginState();   //恢复登录状态
                        e.printStackTrace();
                    }
                } else {    //登录失败
                    // Reached when LoginTask got no reply or hit an exception, since it sets
                    // loginJson to null in that case.
                    Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                    activity.resetLoginState();   //恢复登录状态
                }
                break;
        }
        return false;
    }
}
