/*
 * Builds a local reply node from the popup text and inserts it into the activity's items so it
 * shows at once. It then sends the reply through the popup's send task on a new thread.
 */
package com.rentato.doctor.activity.me;

import android.view.View;

import com.rentato.doctor.model.TreeNode;

class SendReplyClickListener2 implements View.OnClickListener {

	final CommentPopup2 popup;
	private final int position;

	SendReplyClickListener2(CommentPopup2 popup, int position) {
		this.popup = popup;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		popup.comment = new TreeNode();
		popup.comment.setRemark(popup.activity.currentUser.getName());
		popup.comment.setCode(popup.activity.currentUser.getYpId() + "");
		popup.comment.setSort(popup.activity.item.getId() + "");
		popup.comment.setLevel(popup.contentEdit.getText().toString());
		popup.comment.setType(popup.parentId);
		// A parent of "0" means a new top-level comment, shown first. Otherwise the reply goes
		// just below the tapped row.
		if (popup.parentId.equals("0")) {
			popup.activity.items.add(0, popup.comment);
		} else {
			// Name and code both take the tapped row's byYpId, replacing the user id set above.
			// SendReplyTask sends code as ypId.
			popup.comment.setName(((TreeNode) popup.activity.items.get(position)).getCode()
					+ "");
			popup.comment.setCode(((TreeNode) popup.activity.items.get(position)).getCode()
					+ "");
			popup.comment.setCreateTime(((TreeNode) popup.activity.items.get(position))
					.getRemark());
			popup.activity.items.add(position + 1, popup.comment);
		}
		popup.activity.adapter.notifyDataSetChanged();
		// comment is set before this start, because SendReplyTask reads it.
		new Thread(popup.sendTask).start();
	}
}
