/*
 * Holds the views of one comment row; they are found once at inflation and reused each time the
 * row is recycled.
 */
package com.rentato.doctor.adapter;

import android.view.View;
import android.widget.TextView;

class CommentViewHolder {
	final CommentAdapter adapter;
	TextView contentView;
	TextView name1View;
	TextView name2View;
	View nameLayout;
	TextView timeView;
	CommentViewHolder(CommentAdapter adapter) {
		this.adapter = adapter;
	}
}
