/*
 * Decides what a tap on a comment row does: it stores the tapped node as the activity's
 * selectedComment. If the comment's author is the current user, it opens a delete popup. Otherwise
 * it opens a reply popup whose parent id depends on whether the row is top-level or a child. Both
 * popups are shown at the bottom centre of the window that holds the scrollView.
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

class CommentItemClickListener3 implements AdapterView.OnItemClickListener {

	final DynamicMessageHandler handler;

	CommentItemClickListener3(DynamicMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// items is the flat list built by the 0x1301 case, with each parent followed by its
		// children, so the list position maps straight to its node.
		handler.activity.selectedComment = (TreeNode) handler.activity.items
				.get(position);
		// Type holds the parent id, and "0" marks a top-level comment.
		if (handler.activity.selectedComment.getType().equals("0")) {
			// Code holds byYpId. When it matches the current user, the row is the user's own, so
			// the delete popup is shown instead of a reply box.
			if (handler.activity.selectedComment.getCode().equals(
					handler.activity.currentUser.getYpId())) {
				// index is read later by DeleteCommentTask and by the 0x1305 case to remove this
				// row.
				handler.activity.index = position;
				handler.activity.deleteCommentPopup = new CommentInputPopup(
						handler.activity.context, handler.activity.clickListener);
				handler.activity.deleteCommentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				handler.activity.deleteCommentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				handler.activity.deleteCommentPopup.showAtLocation((View) handler.activity.findViewById(R.id.scrollView),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				// A reply to a top-level comment passes that comment's own id as its parent.
				handler.activity.commentPopup = new CommentPopup2(
						handler.activity, handler.activity.context,
						handler.activity.selectedComment.getId(), position);
				handler.activity.commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				handler.activity.commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				handler.activity.commentPopup.showAtLocation((View) handler.activity.findViewById(R.id.scrollView),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else {
			if (handler.activity.selectedComment.getCode().equals(
					handler.activity.currentUser.getYpId())) {
				handler.activity.index = position;
				handler.activity.deleteCommentPopup = new CommentInputPopup(
						handler.activity.context, handler.activity.clickListener);
				handler.activity.deleteCommentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				handler.activity.deleteCommentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				handler.activity.deleteCommentPopup.showAtLocation((View) handler.activity.findViewById(R.id.scrollView),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				// For a child row the type is the top-level parent's id, so the reply attaches to
				// the same top-level comment rather than nesting deeper.
				handler.activity.commentPopup = new CommentPopup2(
						handler.activity, handler.activity.context,
						handler.activity.selectedComment.getType(), position);
				handler.activity.commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				handler.activity.commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				handler.activity.commentPopup.showAtLocation((View) handler.activity.findViewById(R.id.scrollView),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}
}
