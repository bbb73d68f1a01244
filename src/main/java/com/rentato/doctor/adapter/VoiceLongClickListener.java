/*
 * Opens the context menu screen for a long-pressed voice message with its row position and the
 * VOICE type ordinal under request code 3, consuming the press so no click follows.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage.Type;
import com.rentato.doctor.activity.msg.ContextMenu;

class VoiceLongClickListener implements View.OnLongClickListener {
	final MessageAdapter outer;
	private final int position;

	 VoiceLongClickListener(MessageAdapter outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {

		outer.activity.startActivityForResult(
				(new Intent(outer.activity, ContextMenu.class)).putExtra("position", position)
						.putExtra("type", Type.VOICE.ordinal()), 3);
		return true;
	}

}
