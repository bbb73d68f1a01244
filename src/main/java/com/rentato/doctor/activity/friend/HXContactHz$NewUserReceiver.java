/*
 * On a new-user broadcast, rebuilds the owning HXContactHz list from the shared user map and
 * attaches a fresh adapter. It then saves the count of real contacts under sickerFriendsNum, which
 * is the list size minus the two pinned rows.
 */
package com.rentato.doctor.activity.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentato.doctor.R;
import com.rentato.doctor.easemob.adapter.ContactAdapter;

public class HXContactHz$NewUserReceiver  extends BroadcastReceiver {
	
	final HXContactHz hx;
	
	public HXContactHz$NewUserReceiver(HXContactHz hx) {
		super();
		this.hx = hx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		hx.loadContacts();
		hx.contactAdapter = new ContactAdapter(hx.context, R.layout.row_contact, hx.contacts, hx.sidebar);
		hx.contactList.setAdapter(hx.contactAdapter);
		hx.contactAdapter.notifyDataSetChanged();
		hx.prefs.putInt2("sickerFriendsNum", hx.contacts.size() - hx.headerCount);
	}
}
