/*
 * Plain holder for the five text and image views of one conversation row plus a state view; it
 * keeps no reference back to an adapter.
 */
package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ConversationViewHolder {

	TextView nameView;
	TextView unreadView;
	TextView messageView;
	TextView timeView;
	ImageView avatarView;
	View stateView;

}
