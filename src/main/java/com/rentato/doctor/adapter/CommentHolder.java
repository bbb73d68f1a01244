/*
 * Holds the views of one comment row: VideoCommentAdapter fills every field, while
 * CommentReplyAdapter reuses the class for reply rows and sets only nameTxt.
 */
package com.rentato.doctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rentato.doctor.widget.NoScrollListView;

class CommentHolder {

	ImageView avatarImg;
	ImageView funcImg;
	TextView nameTxt;
	TextView timeTxt;
	TextView infoTxt;
	NoScrollListView replyList;

	final VideoCommentAdapter owner;

	CommentHolder(final VideoCommentAdapter owner1) {
		this.owner = owner1;
	}

}
