/*
 * On a long press of a video row, starts the context menu screen for a result with request code 3,
 * the row position and the VIDEO type ordinal. Returning true consumes the press.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage.Type;
import com.rentato.doctor.activity.msg.ContextMenu;

class VideoLongClickListener implements View.OnLongClickListener {
	final MessageAdapter outer;
	private final int position;

	 VideoLongClickListener(MessageAdapter outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		outer.activity.startActivityForResult(
				(new Intent(outer.activity, ContextMenu.class)).putExtra("position", position)
						.putExtra("type", Type.VIDEO.ordinal()), 3);
		return true;
	}
}
