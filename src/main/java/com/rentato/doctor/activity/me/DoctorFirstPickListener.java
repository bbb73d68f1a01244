/*
 * Connects a picker dialog's list to EditDoctorActivity's title field, using the tapped row's
 * position as an index into the list the listener was built with.
 */
package com.rentato.doctor.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.rentato.doctor.model.SkillNode;
import com.rentato.doctor.widget.dialog.LayoutDialog;

import java.util.List;

/**
 * 医生信息一级Item选择监听
 */
class DoctorFirstPickListener implements AdapterView.OnItemClickListener {
    final EditDoctorActivity activity;
    private final LayoutDialog layoutDialog;
    /**
     * Raw List that is cast to SkillNode on each click. It must hold SkillNode items in the same
     * order as the dialog's rows, or the get or the cast throws.
     */
    private final List options1Items;

    DoctorFirstPickListener(EditDoctorActivity activity, LayoutDialog layoutDialog, List list) {
        this.activity = activity;
        this.layoutDialog = layoutDialog;
        this.options1Items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes the picker, then fills the title field with the chosen node's name.
        this.layoutDialog.dismiss();
        this.activity.titleEdit.setText(((SkillNode) this.options1Items.get(position)).getName());
    }
}
