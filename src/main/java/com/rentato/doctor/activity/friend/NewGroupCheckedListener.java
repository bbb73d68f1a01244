/*
 * Shows the invite options only while the checkbox is unchecked. Checking it makes the layout
 * INVISIBLE, so it still takes up its space on screen.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;
import android.widget.CompoundButton;

class NewGroupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NewGroupActivity activity;

    NewGroupCheckedListener(NewGroupActivity activity){
        this.activity  = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            activity.inviteLayout.setVisibility(View.INVISIBLE);
        else
            activity.inviteLayout.setVisibility(View.VISIBLE);
    }
}
