/*
 * Copies the tapped SkillNode's name into EditPatientActivity's sexEdit after closing the picker
 * dialog.
 */
package com.rentato.doctor.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.rentato.doctor.model.SkillNode;
import com.rentato.doctor.widget.dialog.LayoutDialog;

import java.util.List;

/**
 * 性别Item选择监听
 */
class PatientSexPickListener implements AdapterView.OnItemClickListener {
    final EditPatientActivity activity;
    private final LayoutDialog layoutDialog;
    /**
     * Raw list indexed by the tapped position and cast to SkillNode, so it must line up with the
     * dialog's rows.
     */
    private final List sexItems;

    PatientSexPickListener(EditPatientActivity activity, LayoutDialog layoutDialog, List list) {
        this.activity = activity;
        this.layoutDialog = layoutDialog;
        this.sexItems = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.layoutDialog.dismiss();
        this.activity.sexEdit.setText(((SkillNode) this.sexItems.get(position)).getName());
    }
}
