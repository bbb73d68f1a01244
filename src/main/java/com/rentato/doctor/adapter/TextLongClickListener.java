/*
 * Opens the context menu screen for a long-pressed text message with its row position and the TXT
 * type ordinal under request code 3, and consumes the press so no click follows.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage.Type;
import com.rentato.doctor.activity.msg.ContextMenu;

class TextLongClickListener implements View.OnLongClickListener {
	final MessageAdapter outer;
	private final int position;

	 TextLongClickListener(MessageAdapter outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		outer.activity.startActivityForResult(
				(new Intent(outer.activity, ContextMenu.class)).putExtra("position", position)
						.putExtra("type", Type.TXT.ordinal()), 3);
		return true;
	}

}
