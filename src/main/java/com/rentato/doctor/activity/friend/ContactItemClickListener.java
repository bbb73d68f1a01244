/*
 * Makes a tap anywhere on a contact row flip that row's checkbox. The toggle fires the checkbox's
 * change listener, which updates the selection.
 */
package com.rentato.doctor.activity.friend;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.rentato.doctor.R;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	
	final GroupPickContactsActivity activity;

	ContactItemClickListener(GroupPickContactsActivity context) {
		this.activity = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.toggle();
	}
}
