/*
 * Passes the tapped row's position straight to the activity's returnSelectedContact. Any mapping
 * from list row to contact is done there.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;
import android.widget.AdapterView;

class PickContactItemClickListener implements AdapterView.OnItemClickListener {
    final PickContactNoCheckboxActivity activity;

    PickContactItemClickListener(PickContactNoCheckboxActivity activity){
        this.activity  = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 执行返回数据
        activity.returnSelectedContact(position);
    }

}
