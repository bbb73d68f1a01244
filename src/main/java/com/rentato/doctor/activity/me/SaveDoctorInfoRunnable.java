/*
 * Runs on a background thread for EditDoctorActivity. It builds the form from the activity's
 * edited values, copies them into userInfo and saves that record locally, and only then posts the
 * form. Because the local save comes first, the stored record changes even when the post fails.
 */
package com.rentato.doctor.activity.me;

import android.text.TextUtils;

import com.rentato.doctor.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 医生信息保存线程
 *
 * Saves the edited fields (and the uploaded avatar, if any) in the local user record, then posts
 * them to uploadAuthUrl. 5639 follows even if a step throws.
 */
class SaveDoctorInfoRunnable implements Runnable {
    final EditDoctorActivity activity;

    SaveDoctorInfoRunnable(EditDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ypId", this.activity.doctorId));
            // imagePath is sent only when prefs holds a non-empty picURLPath. Otherwise the key is
            // left out and the image path in userInfo is not touched.
            String picURLPath = this.activity.prefs.get("picURLPath", "");
            if (!TextUtils.isEmpty(picURLPath)) {
                params.add(new BasicNameValuePair("imagePath", picURLPath));
                this.activity.userInfo.setPersonImagePath(picURLPath);
            }
            params.add(new BasicNameValuePair("name", this.activity.nameValue));
            params.add(new BasicNameValuePair("authType", this.activity.titleValue));
            params.add(new BasicNameValuePair("keshi", this.activity.departmentValue));
            params.add(new BasicNameValuePair("hostpitalName", this.activity.hospitalValue));
            params.add(new BasicNameValuePair("schoolName", this.activity.schoolValue));
            this.activity.userInfo.setName(this.activity.nameValue);
            this.activity.userInfo.setAuthType(this.activity.titleValue);
            this.activity.userInfo.setKeshi(this.activity.departmentValue);
            this.activity.userInfo.setHospitalName(this.activity.hospitalValue);
            this.activity.userInfo.setSchoolName(this.activity.schoolValue);
            // The local record is saved before the network call, so a failing post does not undo
            // it.
            this.activity.userStore.saveUserInfo(this.activity.userInfo);
            // infoSaveResult is assigned only when the post returns a reply. Otherwise it keeps
            // its previous value and the catch logs the exception.
            this.activity.infoSaveResult = HttpUtil.postFormForJson(ServerUrls.uploadAuthUrl, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent outside the try, so the handler hears back even after a failure. It must read
        // infoSaveResult to tell success from failure.
        this.activity.handler.sendEmptyMessage(5639);
    }
}
