/*
 * Keeps PickContactAdapter.selected in step with one contact row's checkbox. Existing group
 * members are forced back to checked, and in single-select mode a new check clears every other
 * choice.
 */
package com.rentato.doctor.activity.friend;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ContactCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final PickContactAdapter adapter;
	private final String username;
	private final CheckBox checkBox;
	private final int position;

	ContactCheckChangeListener(PickContactAdapter context, String username, CheckBox checkBox, int position) {
		this.adapter = context;
		this.username = username;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (adapter.activity.existingMembers.contains(username)) {
			// 设置点击不变
			checkBox.setChecked(true);
			isChecked = true;
		}
		
		// selected is indexed one below the list position because the adapter skips row 0, so row
		// 3 maps to selected[2].
		adapter.selected[position-1] = isChecked;
		
        // When isSelectionChanged is set, checking one row unchecks all the others and the list is
        // redrawn.
        if(adapter.activity.isSelectionChanged && isChecked){
            
            for(int i=0;i<adapter.selected.length;i++){
                if(i != position -1)
                    adapter.selected[i] = false;
            }
            adapter.activity.adapter.notifyDataSetChanged();

        }
	}
}
