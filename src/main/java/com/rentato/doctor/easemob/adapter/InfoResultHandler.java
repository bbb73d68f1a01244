/*
 * Handler callback that acts on message 0. It turns the fetched JSON held by the adapter into a
 * friend record, saves that record to the local database, and then broadcasts a new-user action
 * carrying the friend's role type. The reply carries the user under userSimpleInfo as a nested
 * object.
 */
package com.rentato.doctor.easemob.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.model.DoctorInfo;

import org.json.JSONException;
import org.json.JSONObject;

class InfoResultHandler implements Handler.Callback {
    final InviteMessageAdapter adapter;

    InfoResultHandler(InviteMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A reply whose userSimpleInfo is null is treated like no reply, so nothing is
                // parsed or saved.
                if (adapter.userInfoJson.equals("{\"userSimpleInfo\":null}")) {
                    adapter.userInfoJson = "";
                }
                DoctorInfo userProfile = new DoctorInfo();
                if (!TextUtils.isEmpty(adapter.userInfoJson)) {
                    try {
                        // optString yields the nested object's JSON text, which is then parsed a
                        // second time to read the fields.
                        String userSimpleInfo = new JSONObject(adapter.userInfoJson).optString("userSimpleInfo");
                        JSONObject user = new JSONObject(userSimpleInfo);
                        // The record's owner id is the signed-in user's id; the friend's own id
                        // comes from the reply's ypId.
                        userProfile.setYpId(adapter.userStore.getUserInfo().getYpId());//设置自己的ypId
                        userProfile.setRoleType(user.optString("roleType"));
                        userProfile.setHospitalName(user.optString("hostpitalName"));
                        userProfile.setPersonImagePath(user.optString("persionImage"));
                        userProfile.setName(user.optString("name"));
                        userProfile.setFriendYpId(user.optString("ypId"));//设置好友的ypId
                        adapter.userStore.saveFriend(userProfile);
                    } catch (JSONException e) {
                        Toast.makeText(adapter.context, "服务端返回信息异常："
                                + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                // The broadcast is sent even when nothing was saved; in that case UserType is
                // whatever the empty DoctorInfo returns.
                Intent intent = new Intent();
                intent.putExtra("UserType", userProfile.getRoleType());
                intent.setAction("android.intent.action.newuser");
                adapter.context.sendBroadcast(intent);
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
