/*
 * Builds a full-width, focusable quick-reply popup from layout_dialog_quick_reply. The send button
 * hands the row position to SendReplyClickListener2, which fills comment and then starts sendTask
 * on a new thread. A touch above pop_layout dismisses the popup.
 */
package com.rentato.doctor.activity.me;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rentato.doctor.R;
import com.rentato.doctor.model.TreeNode;

class CommentPopup2 extends PopupWindow {

	View contentView;
	Runnable sendTask;
	final DetailsDynamicActivity activity;
	private Button sendButton;
	EditText contentEdit;
	/**
	 * parentId is the value SendReplyClickListener2 copies into the reply's type; "0" makes it
	 * top-level.
	 */
	String parentId;
	/**
	 * comment stays null until the send button is pressed.
	 */
	TreeNode comment;

	public CommentPopup2(DetailsDynamicActivity activity, Context context,
			String parentId, final int position) {
		super(context);
		this.activity = activity;

		sendTask = new SendReplyTask(this);
		this.parentId = parentId;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.layout_dialog_quick_reply,
				null);
		contentEdit = (EditText) contentView.findViewById(R.id.contentEdt);
		sendButton = (Button) contentView.findViewById(R.id.sendBtn);
		sendButton.setOnClickListener(new SendReplyClickListener2(this,
				position));
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the EditText can take the soft keyboard.
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// ARGB with alpha 0x80, giving a half-transparent black behind the content.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		contentView.setOnTouchListener(new PopupTouchDismissListener(this));
	}
}
