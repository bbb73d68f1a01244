/*
 * Full-width, focusable popup holding the quick-reply text field and send button, with the
 * layout's slide animation. The send button gets a SendReplyClickListener that carries the tapped
 * position. sendTask is a SendReplyRunnable over this popup, so parentId and contentEdit are read
 * from here when it runs.
 */
package com.rentato.doctor.activity.me;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rentato.doctor.R;
import com.rentato.doctor.model.TreeNode;

/**
 * The news detail's quick-reply popup, as CommentPopup2 is the dynamic's. parentId is the comment
 * the new text is filed under, and "0" means top level.
 */
class CommentPopup extends PopupWindow {

	View contentView;
	Runnable sendTask;
	final DetailsZiXunActivity activity;
	EditText contentEdit;
	String parentId;
	TreeNode comment;

	CommentPopup(DetailsZiXunActivity activity, Context context, String parentId, final int position) {
		super(context);
		this.activity = activity;
		this.parentId = parentId;
		sendTask = new SendReplyRunnable(this);
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_quick_reply, null);
		contentEdit = (EditText) contentView.findViewById(R.id.contentEdt);
		Button sendButton = (Button) contentView.findViewById(R.id.sendBtn);
		sendButton.setOnClickListener(new SendReplyClickListener(this, position));
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Without focus, the EditText inside a PopupWindow cannot take keyboard input.
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		// A release above pop_layout closes the popup; every touch is consumed.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// top is pop_layout's top inside contentView, the same coordinates as
				// event.getY(). A release at y=120 with top=300 lands in the area above the panel
				// and closes the popup.
				int top = contentView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < top) {
					dismiss();
				}
				return true;
			}
		});
	}
}
