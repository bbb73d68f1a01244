/*
 * Long-pressing a chat row opens the ContextMenu screen for a result with request code 3, passing
 * the row position and the LOCATION type ordinal.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.rentato.doctor.activity.msg.ContextMenu;

class ContextMenuLongClickListener implements View.OnLongClickListener {
	final MessageAdapter adapter;
	private final int position;

	ContextMenuLongClickListener( MessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		adapter.activity.startActivityForResult((new Intent(adapter.activity, ContextMenu.class)).putExtra("position", this.position).putExtra("type", EMMessage.Type.LOCATION.ordinal()), 3);
		// Returning false reports the long click as not consumed.
		return false;
	}
}
