/*
 * Handler callback for MainActivity. Each what code reads a JSON string that a worker left in an
 * activity field and acts on it on the handler's thread. Code 0 saves a friend's profile, 1
 * deletes the crash log after a successful upload and 2 reports the activity status flag. Code
 * 9985 compares versions for an update prompt, and 9986 shows a download-failure toast. It returns
 * false in every case, so the Handler's own handleMessage still runs afterwards.
 */
package com.rentato.doctor;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.model.DoctorInfo;

import org.json.JSONException;
import org.json.JSONObject;

class MainMessageHandler implements Handler.Callback {
    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A reply whose userSimpleInfo is null becomes an empty string, so the empty check
                // below skips saving. friendInfoJson must not be null here.
                if (this.activity.friendInfoJson.equals("{\"userSimpleInfo\":null}"))
                    this.activity.friendInfoJson = "";
                if (!TextUtils.isEmpty(this.activity.friendInfoJson))
                    try {
                        JSONObject response = new JSONObject(this.activity.friendInfoJson);
                        DoctorInfo vo = new DoctorInfo();
                        // optString returns an empty string for a missing key, and parsing that
                        // empty string throws. A reply without userSimpleInfo therefore ends in
                        // the error toast rather than a save.
                        String userSimpleInfoJson = response.optString("userSimpleInfo");
                        JSONObject userSimpleInfo = new JSONObject(userSimpleInfoJson);
                        // The owner id comes from the signed-in user and the friend id from the
                        // reply, so the saved record pairs the two.
                        vo.setYpId(this.activity.currentUser.getYpId());
                        vo.setRoleType(userSimpleInfo.optString("roleType"));
                        vo.setHospitalName(userSimpleInfo.optString("hostpitalName"));
                        vo.setPersonImagePath(userSimpleInfo.optString("persionImage"));
                        vo.setName(userSimpleInfo.optString("name"));
                        vo.setFriendYpId(userSimpleInfo.optString("ypId"));
                        this.activity.dataManager.saveFriend(vo);
                    } catch (JSONException e) {
                        Toast.makeText(this.activity.context, new StringBuilder("服务端返回信息异常：").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                break;
            case 1:
                // crashReportJson holds the error-report reply; the crash log is deleted only
                // when its status is "1".
                if (!TextUtils.isEmpty(this.activity.crashReportJson))
                    try {
                        JSONObject json = new JSONObject(this.activity.crashReportJson);
                        if (json.optString("status").equals("1"))
                            this.activity.deleteFile(this.activity.crashLogPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                break;
            case 2:
                // Every path makes exactly one sendActivityStatus call. It is true only when
                // status is "1" and root is "true", so {"status":"1","root":"false"}, an empty
                // reply or bad JSON all give false.
                if (!TextUtils.isEmpty(this.activity.rootStatusJson))
                    try {
                        JSONObject response = new JSONObject(this.activity.rootStatusJson);
                        if ((response.optString("status").equals("1")) && (response.optString("root").equals("true")))
                            this.activity.sendActivityStatus(true);
                        else
                            this.activity.sendActivityStatus(false);
                    } catch (JSONException e) {
                        this.activity.sendActivityStatus(false);
                    }
                else
                    this.activity.sendActivityStatus(false);
                break;
            case 9985: {
                try {
                    // updateInfoJson must be set before 9985 is sent. Unparseable JSON skips both
                    // the update prompt and the data clear.
                    JSONObject json = new JSONObject(this.activity.updateInfoJson);
                    int versionCode = 0;
                    // If the installed version can't be read, versionCode stays 0.
                    try {
                        versionCode = this.activity.context.getPackageManager().getPackageInfo(this.activity.context.getPackageName(), 0)
                                .versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    int serverVersionCode = 0;
                    // A missing or non-numeric server versionCode stays 0, so no update prompt
                    // follows.
                    try {
                        serverVersionCode = Integer.valueOf(json.optString("versionCode")).intValue();
                    } catch (NumberFormatException e) {
                    }
                    // Example: installed 100140 and server 100150 shows the update dialog. Because
                    // 100140 is at most 100140, all stored data is cleared as well. The clear
                    // depends only on the installed code, whether or not an update is offered.
                    if (serverVersionCode > versionCode)
                        this.activity.showUpdateDialog();
                    if (versionCode <= 100140)
                        this.activity.dataManager.clearAll();
                } catch (JSONException e) {
                }
            }
            break;
            case 9986:
                Toast.makeText(this.activity.context, "下载新版本失败", Toast.LENGTH_LONG).show();
                break;
        }
        return false;
    }
}
