/*
 * Fills EditPatientActivity's disease field from a single-choice popup list. A tap closes
 * diseasePopup and copies the tapped row's item, which must be a String, into diseaseEdit.
 */
package com.rentato.doctor.activity.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 症状单选选择Item事件
 */
class PatientItemClickListener implements AdapterView.OnItemClickListener {
    final EditPatientActivity activity;

    PatientItemClickListener(EditPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.diseasePopup.dismiss();
        String val = (String) ((ListView) parent).getItemAtPosition(position);
        this.activity.diseaseEdit.setText(val);
    }
}
