/*
 * Item-click handler for the detail screen's comment list, created by DetailsZiXunHandler once the
 * comments are loaded. The tapped TreeNode goes into activity.selectedComment, and its code
 * (byYpId) is compared with the current user's ypId. A match opens the delete popup; any other
 * comment opens a reply popup. Both popups appear at the bottom of scrollView.
 */
package com.rentato.doctor.activity.me;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.rentato.doctor.R;
import com.rentato.doctor.model.TreeNode;
import com.rentato.doctor.widget.popup.CommentInputPopup;

/**
 * A tap on the user's own comment offers to delete it; a tap on anyone else's opens a reply under
 * the same top-level comment.
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {

	final DetailsZiXunHandler handler;

	CommentItemClickListener(DetailsZiXunHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		DetailsZiXunActivity activity = handler.activity;
		// position indexes activity.items, the flat list behind the adapter, so top-level comments
		// and replies share one index range.
		activity.selectedComment = (TreeNode) activity.items.get(position);
		if (activity.selectedComment.getCode().equals(activity.currentUser.getYpId())) {
			// index is kept because DeleteCommentRunnable and the 0x1405 removal both find the
			// comment through it.
			activity.index = position;
			activity.deleteCommentPopup = new CommentInputPopup(activity.context, activity.clickListener);
			activity.deleteCommentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			activity.deleteCommentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			activity.deleteCommentPopup.showAtLocation((View) activity.findViewById(R.id.scrollView),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			// Type "0" marks a top-level comment: its own id becomes the reply's parent.
			String parentId = activity.selectedComment.getType().equals("0") ? activity.selectedComment.getId()
					: activity.selectedComment.getType();
			// For example, a tap on a reply with type "42" and a tap on top-level comment 42 (type
			// "0") both file the new text under 42.
			activity.commentPopup = new CommentPopup(activity, activity.context, parentId, position);
			activity.commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			activity.commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			activity.commentPopup.showAtLocation((View) activity.findViewById(R.id.scrollView),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
