/*
 * Contact list adapter for the group picker that adds a checkbox to each contact row and keeps the
 * choices in selected. The index is one below the list position because row 0 is skipped. Contacts
 * already in the group get a gray box and are forced to checked.
 */
package com.rentato.doctor.activity.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.rentato.doctor.R;
import com.rentato.doctor.easemob.domain.User;

import java.util.List;

class PickContactAdapter extends com.rentato.doctor.easemob.adapter.ContactAdapter {
	
	boolean[] selected;
	final GroupPickContactsActivity activity;

	public PickContactAdapter(GroupPickContactsActivity context, Context context1, int resource, List<User> objects) {
		super(context1, resource, objects, null);
		this.activity = context;
		// Holds one slot per contact, all false at first. It is sized only here, so it does not
		// follow later changes to the list.
		selected = new boolean[objects.size()];
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (position > 0) {
			final String username = getUser(position).getUsername();
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			//已在群中的成员使用灰色选框
			if (activity.existingMembers != null && activity.existingMembers.contains(username)) {
				checkBox
						.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
			}else
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
			
			if (checkBox != null) {
				checkBox.setOnCheckedChangeListener(new ContactCheckChangeListener(this, username, checkBox, position));
				
				if (activity.existingMembers.contains(username)) {
					// 已在群中的成员始终选中
					checkBox.setChecked(true);
					// Also recorded in selected, so existing members count as chosen.
					selected[position-1] = true;
				} else
					checkBox.setChecked(selected[position-1]);
			}
			
		}
		return view;
	}
}
