/*
 * On a new-user broadcast, rebuilds the owning HXContactYs list from the shared user map and
 * attaches a fresh adapter. It then saves the count of real contacts under doctorFriendsNum, which
 * is the list size minus the two pinned rows.
 */
package com.rentato.doctor.activity.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentato.doctor.R;
import com.rentato.doctor.easemob.adapter.ContactAdapter;

public class HXContactYs$NewUserReceiver  extends BroadcastReceiver {
	
	final HXContactYs ys;
	
	public HXContactYs$NewUserReceiver(HXContactYs ys) {
		super();
		this.ys = ys;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ys.loadContacts();
		ys.contactAdapter = new ContactAdapter(ys.context, R.layout.row_contact, ys.contacts, ys.sidebar);
		ys.contactList.setAdapter(ys.contactAdapter);
		ys.prefs.putInt2("doctorFriendsNum", ys.contacts.size() - ys.headerCount);
	}
}
