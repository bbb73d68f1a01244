/*
 * Turns the error-subject response into list rows on the main thread. It reads
 * activity.responseJson, which ErrorSubjectsLoader filled before sending message 0. It always
 * replaces activity.subjects and the adapter, so a failed, empty or non-success response still
 * ends with an empty list and the empty-list hint.
 */
package com.rentato.doctor.activity.me.shake;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentato.doctor.adapter.ErrorListAdapter;
import com.rentato.doctor.model.Appointment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ErrorSubjectsHandler implements Handler.Callback {
    final ErrorSubjectsActivity activity;

    ErrorSubjectsHandler(ErrorSubjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A fresh list is made on every message, so rows from an earlier load never
                // remain.
                activity.subjects = new ArrayList<>();
                if (!TextUtils.isEmpty(activity.responseJson)) {
                    try {
                        JSONObject rootObject = new JSONObject(activity.responseJson);
                        String status = rootObject.optString("status");
                        // Only status "1" is parsed. Any other status, or a missing or non-array
                        // "root", leaves the list empty without a toast.
                        if (status.equals("1")) {
                            JSONArray root = rootObject.optJSONArray("root");
                            if (root != null) {
                                int len = root.length();
                                if (len > 0) {
                                    for (int i = 0; i < len; i++) {
                                        // Appointment is reused to hold a subject: analysis goes
                                        // to name, correctoption to phone, description to
                                        // hospital, id to sort, is_multiple to department, and
                                        // optiona through optione to doctorName, date, time,
                                        // status and note.
                                        Appointment subject = new Appointment();
                                        JSONObject object = root.getJSONObject(i);

                                        subject.setName(object.optString("analysis"));
                                        subject.setPhone(object.optString("correctoption"));
                                        subject.setHospital(object.optString("description"));
                                        subject.setSort(object.optInt("id"));
                                        subject.setDepartment(object.optString("is_multiple"));
                                        subject.setDoctorName(object.optString("optiona"));
                                        subject.setDate(object.optString("optionb"));
                                        subject.setTime(object.optString("optionc"));
                                        subject.setStatus(object.optString("optiond"));
                                        subject.setNote(object.optString("optione"));

                                        activity.subjects.add(subject);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Rows appended before the failing element stay in subjects and are still
                        // shown by the adapter below.
                        Toast.makeText(activity.context, "服务端返回信息异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity.context, "服务端未响应", Toast.LENGTH_SHORT).show();
                }

                activity.adapter = new ErrorListAdapter(activity.context, activity.subjects);
                activity.listView.setAdapter(activity.adapter);

                break;
        }
        // Returning false also lets the Handler's own handleMessage run, and for a plain Handler
        // that does nothing.
        return false;
    }
}
