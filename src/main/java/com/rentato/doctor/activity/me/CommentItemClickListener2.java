/*
 * Opens the activity's image pager when a list item is tapped, passing the tapped position and the
 * list captured when the listener was built.
 */
package com.rentato.doctor.activity.me;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class CommentItemClickListener2 implements AdapterView.OnItemClickListener {

	final DetailsCaseActivity activity;
	private final ArrayList comments;

	CommentItemClickListener2(DetailsCaseActivity activity, ArrayList comments) {
		this.activity = activity;
		this.comments = comments;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.openImagePager(position, comments);
	}
}
