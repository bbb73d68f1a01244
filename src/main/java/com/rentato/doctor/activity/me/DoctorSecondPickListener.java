/*
 * Links a picker dialog's list to EditDoctorActivity's department field, using the tapped position
 * as the index into the SkillNode list passed in.
 */
package com.rentato.doctor.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.rentato.doctor.model.SkillNode;
import com.rentato.doctor.widget.dialog.LayoutDialog;

import java.util.List;

/**
 * 医生信息二级Item选择监听
 */
class DoctorSecondPickListener implements AdapterView.OnItemClickListener {
    final EditDoctorActivity activity;
    private final LayoutDialog layoutDialog;
    /**
     * Raw List cast to SkillNode per click. Its order must match the rows shown, because position
     * is used directly as the index.
     */
    private final List options2Items;

    DoctorSecondPickListener(EditDoctorActivity activity, LayoutDialog layoutDialog, List list) {
        this.activity = activity;
        this.layoutDialog = layoutDialog;
        this.options2Items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes the picker, then fills the department field with the chosen node's name.
        this.layoutDialog.dismiss();
        this.activity.departmentEdit.setText(((SkillNode) this.options2Items.get(position)).getName());
    }
}
