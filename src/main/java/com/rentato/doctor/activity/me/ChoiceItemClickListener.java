/*
 * Fills the activity's search box with the name of the tapped entry, looked up by position in
 * dataList. That position must match the list the adapter currently shows.
 */
package com.rentato.doctor.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.rentato.doctor.model.SkillNode;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final ChoiceActivity activity;

    ChoiceItemClickListener(ChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.activity.searchEdit.setText(((SkillNode) this.activity.dataList.get(i)).getName());
    }
}
