/*
 * Handles message 0x0102 on the UI thread once the detail request has run. It parses the stored
 * userInfoJson into a new DoctorInfo, saves it through friendRepository and redraws the page with
 * populateViews. It then rebuilds the case list in caseInfoList, keeping only the cases written by
 * the current user. Any other message is ignored.
 */
package com.rentato.doctor.activity.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rentato.doctor.adapter.CaseInfoAdapter;
import com.rentato.doctor.model.DoctorInfo;
import com.rentato.doctor.model.SkillNode;
import com.rentato.doctor.utils.CommonUtils;

/**
 * 查询响应处理
 */
class HzMessageHandler implements Handler.Callback {
    final DetailsHzActivity activity;

    HzMessageHandler(DetailsHzActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0x0102:
                // An empty string means no reply was stored, so the user sees a no-response toast
                // and nothing on the page changes.
                if (TextUtils.isEmpty(activity.userInfoJson)) {
                    Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject res = new JSONObject(activity.userInfoJson);
                        // optString returns "" when userBasicInfo is missing, and new
                        // JSONObject("") throws. That lands in the catch below, which shows the
                        // server-error toast.
                        String userBasicJson = res.optString("userBasicInfo");
                        JSONObject basic = new JSONObject(userBasicJson);
                        activity.userInfo = new DoctorInfo();
                        // ypId holds the current user's own id, while friendYpId takes the id
                        // found in the response.
                        activity.userInfo.setYpId(activity.currentUser.getYpId());
                        activity.userInfo.setFriendYpId(CommonUtils.nullToEmpty(basic.optString("ypId")));   // 医邻号
                        activity.userInfo.setSex(CommonUtils.nullToEmpty(basic.optString("sex")));          // 性别
                        activity.userInfo.setJingWeiDu(CommonUtils.nullToEmpty(basic.optString("jingWeiDu")));   // 经纬度
                        activity.userInfo.setSchoolName(CommonUtils.nullToEmpty(basic.optString("schoolName")));                   // 学校名称
                        activity.userInfo.setPersonImagePath(CommonUtils.nullToEmpty(basic.optString("personImagePath")));                // 个人照片路径
                        activity.userInfo.setUpdateTime(CommonUtils.nullToEmpty(basic.optString("updateTime")));                   // 更新时间
                        // The response key is read as "hostpitalName"; a reply using any other
                        // spelling leaves the hospital name empty.
                        activity.userInfo.setHospitalName(CommonUtils.nullToEmpty(basic.optString("hostpitalName")));          // 医院名称
                        activity.userInfo.setWorkCardImage(CommonUtils.nullToEmpty(basic.optString("workCardImage")));             // 工作证件路径
                        activity.userInfo.setIntermediateImage(CommonUtils.nullToEmpty(basic.optString("intermediateImage")));               // 资质证书图片路径
                        // positionId is filled from the "city" key.
                        activity.userInfo.setPositionId(CommonUtils.nullToEmpty(basic.optString("city")));                   // 所在城市
                        activity.userInfo.setName(CommonUtils.nullToEmpty(basic.optString("name")));                    // 真实姓名
                        activity.userInfo.setAge(CommonUtils.nullToEmpty(basic.optString("age")));                 // 年龄
                        activity.userInfo.setRoleType(CommonUtils.nullToEmpty(basic.optString("roleType")));           // 角色类型
                        activity.userInfo.setAuthLv(CommonUtils.nullToEmpty(basic.optString("authLv")));           // 认证级别
                        activity.userInfo.setAdvancedImage(CommonUtils.nullToEmpty(basic.optString("advancedImage")));          // 资质证书路径
                        activity.userInfo.setTitle(CommonUtils.nullToEmpty(basic.optString("title")));                  // 个人头衔
                        activity.userInfo.setDescribe(CommonUtils.nullToEmpty(basic.optString("describe"))); // 个性描述
                        activity.userInfo.setAllergyDrug(CommonUtils.nullToEmpty(basic.optString("allergyDrug")));       // 过敏药物
                        // saveFriend runs before the case loop, which reads the friend back
                        // through getFriendByYpId(activity.userId) for each kept case.
                        activity.friendRepository.saveFriend(activity.userInfo);
                        activity.populateViews();

                        //病历
                        JSONArray caseArray = res.optJSONArray("caseInfoList");
                        // A fresh list is created each time, so a repeated message rebuilds the
                        // list rather than appending to it.
                        activity.dynamicList = new ArrayList<SkillNode>();
                        if (caseArray != null && caseArray.length() > 0) {
                            for (int i = 0; i < caseArray.length(); i++) {
                                JSONObject caseObj = caseArray.getJSONObject(i);
                                String caseDoctorYpId = caseObj.optString("doctorYpId");
                                // Only cases whose doctorYpId equals the current user's ypId are
                                // kept. For example, with current id "A", a case from doctor "B"
                                // is skipped.
                                if (activity.currentUser.getYpId().equals(caseDoctorYpId)) {
                                    DoctorInfo doctor = activity.friendRepository.getFriendByYpId(activity.userId);
                                    SkillNode node = new SkillNode();
                                    // SkillNode fields are used as slots here: title goes into
                                    // code, updateTime into type, sickerYpId into icon, describe
                                    // into createTime and caseHisInfoList into updateTime. Code
                                    // that reads these nodes sees the values under those names.
                                    node.setId(caseObj.optString("id"));                     // 主键
                                    node.setCode(caseObj.optString("title"));               // 标题
                                    node.setType(caseObj.optString("updateTime"));               // 更新时间
                                    node.setIcon(caseObj.optString("sickerYpId"));           // 病人id
                                    node.setUrl(caseObj.optString("imagePath"));             // 图片路径
                                    node.setRemark(caseObj.optString("doctorYpId"));         // 医生id
                                    node.setCreateTime(caseObj.optString("describe"));       // 描述
                                    node.setUpdateTime(caseObj.optString("caseHisInfoList"));     // 对话
                                    node.setDeleted(caseObj.optString("del"));               // 是否删除
                                    // level carries the friend's image path and name carries the
                                    // friend's name, both taken from the saved record.
                                    node.setLevel(doctor.getPersonImagePath());
                                    node.setName(doctor.getName());
                                    activity.dynamicList.add(node);
                                }
                            }
                        }
                        // A new adapter is set even when the list is empty, so entries from an
                        // earlier message disappear.
                        activity.dynamicAdapter = new CaseInfoAdapter(activity.context, activity.dynamicList);
                        activity.caseInfoList.setAdapter(activity.dynamicAdapter);
                    } catch (JSONException e) {
                        Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
