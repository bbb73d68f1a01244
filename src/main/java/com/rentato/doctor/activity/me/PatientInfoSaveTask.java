/*
 * Saves the edited patient profile on a background thread in two steps. First it builds a
 * DoctorInfo from the edit fields and writes it through dataManager.saveUserInfo. Then it posts
 * the same data as form fields to ServerUrls.updateSickAuthUrl. The reply is kept as text in
 * saveInfoJson, and message 5893 hands it to PatientEditMessageHandler. The local save happens
 * before the network call, so it stays even when the post fails.
 */
package com.rentato.doctor.activity.me;

import android.text.TextUtils;

import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.model.DoctorInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * 我的信息保存线程
 */
class PatientInfoSaveTask implements Runnable {
    final EditPatientActivity activity;

    PatientInfoSaveTask(EditPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.resultInfo = new DoctorInfo();
            // The local record keeps doctorInfo's image path unless a new one was uploaded.
            this.activity.resultInfo.setPersonImagePath(this.activity.doctorInfo.getPersonImagePath());

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("ypId", String.valueOf(this.activity.doctorId)));
            // A successful avatar upload stores this key. When it is empty, the form carries no
            // imagePath field.
            String picURLPath = this.activity.prefHelper.get("picURLPath", "");
            if (!TextUtils.isEmpty(picURLPath)) {
                nameValuePairs.add(new BasicNameValuePair("imagePath", picURLPath));
                this.activity.resultInfo.setPersonImagePath(picURLPath);
            }

            // The form's name comes from nickname, while the local record below takes nameEdit's
            // text, so the two sources can differ.
            nameValuePairs.add(new BasicNameValuePair("name", this.activity.nickname));
            nameValuePairs.add(new BasicNameValuePair("sex", this.activity.sexEdit.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("age", this.activity.ageEdit.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("city", this.activity.areaEdit.getText().toString()));
            // Server field names differ from what they carry: title is the disease, describe is
            // the symptom, and city is the area.
            nameValuePairs.add(new BasicNameValuePair("title", this.activity.diseaseEdit.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("describe", this.activity.symptomEdit.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("allergyDrug", this.activity.allergyEdit.getText().toString()));
            // 将信息保存到数据库
            this.activity.resultInfo.setName(this.activity.nameEdit.getText().toString());
            this.activity.resultInfo.setSex(this.activity.sexEdit.getText().toString());
            this.activity.resultInfo.setAge(this.activity.ageEdit.getText().toString());
            // The area text goes into positionId of the local record.
            this.activity.resultInfo.setPositionId(this.activity.areaEdit.getText().toString());
            this.activity.resultInfo.setTitle(this.activity.diseaseEdit.getText().toString());
            this.activity.resultInfo.setAllergyDrug(this.activity.allergyEdit.getText().toString());
            this.activity.resultInfo.setDescribe(this.activity.symptomEdit.getText().toString());
            // Role type is fixed to "0" for every record saved here.
            this.activity.resultInfo.setRoleType("0");
            this.activity.resultInfo.setYpId(this.activity.doctorId);
            this.activity.dataManager.saveUserInfo(this.activity.resultInfo);
            // 与服务器通信保存数据
            JSONObject uploadAuthJson = HttpUtil.postFormForJson(ServerUrls.updateSickAuthUrl, nameValuePairs);
            // If the post throws, saveInfoJson keeps its previous value.
            this.activity.saveInfoJson = uploadAuthJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even when an exception interrupts either step.
        this.activity.handler.sendEmptyMessage(5893);
    }
}
