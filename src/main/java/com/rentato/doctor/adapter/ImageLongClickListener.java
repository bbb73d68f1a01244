/*
 * Opens the context menu screen when an image message is long-pressed.
 */
package com.rentato.doctor.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage.Type;
import com.rentato.doctor.activity.msg.ContextMenu;

/**
 * 长按图片事件监听
 */
class ImageLongClickListener implements View.OnLongClickListener {
	final MessageAdapter outer;
	private final int position;

	ImageLongClickListener(MessageAdapter outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
    	// The row position and the IMAGE type ordinal travel as extras, and request code 3 lets
    	// the activity match the result.
    	outer.activity.startActivityForResult(
    			(new Intent(outer.activity, ContextMenu.class))
    			.putExtra("position", position).putExtra("type",
    					Type.IMAGE.ordinal()),
    			3);
		// Returning true consumes the long press, so no normal click follows.
		return true;
	}

}
