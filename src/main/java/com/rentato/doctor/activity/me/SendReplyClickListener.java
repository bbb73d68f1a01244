/*
 * Builds the new comment as a TreeNode and inserts it into the activity's list before any network
 * call. The same node then goes to popup.sendTask, which reads it on a background thread.
 */
package com.rentato.doctor.activity.me;

import android.view.View;

import com.rentato.doctor.model.TreeNode;

/**
 * Shows the reply in the list at once, then sends it.
 */
class SendReplyClickListener implements View.OnClickListener {

	final CommentPopup popup;
	private final int position;

	SendReplyClickListener(CommentPopup popup, int position) {
		this.popup = popup;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		DetailsZiXunActivity activity = popup.activity;
		// TreeNode fields are reused here: remark holds the author's name, code the ypId, sort the
		// item id, level the text, and type the parent id.
		popup.comment = new TreeNode();
		popup.comment.setRemark(activity.currentUser.getName());
		popup.comment.setCode(activity.currentUser.getYpId() + "");
		popup.comment.setSort(activity.item.getId() + "");
		popup.comment.setLevel(popup.contentEdit.getText().toString());
		popup.comment.setType(popup.parentId);
		// Parent id 0 marks a top-level comment, which is placed first in the list.
		if (popup.parentId.equals("0")) {
			activity.items.add(0, popup.comment);
		} else {
			TreeNode tapped = (TreeNode) activity.items.get(position);
			popup.comment.setName(tapped.getCode() + "");
			popup.comment.setCode(tapped.getCode() + "");
			popup.comment.setCreateTime(tapped.getRemark());
			// A reply goes right under the tapped row, so tapping position 3 inserts at index 4.
			// Its code now holds the tapped comment's code.
			activity.items.add(position + 1, popup.comment);
		}
		activity.adapter.notifyDataSetChanged();
		// sendTask reads popup.comment, so the node must be complete before this thread starts.
		new Thread(popup.sendTask).start();
	}
}
