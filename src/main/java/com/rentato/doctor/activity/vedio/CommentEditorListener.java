/*
 * Submits a comment from the input box on a send action or an Enter key event: the trimmed text
 * goes into commentContent, then a toast rejects it if empty, or insertCommentTask runs on a new
 * thread.
 */
package com.rentato.doctor.activity.vedio;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

/** 评论窗口输入事件 */
class CommentEditorListener implements OnEditorActionListener {

	final DetailsVedioActivity activity;

	CommentEditorListener(DetailsVedioActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean fixed = false;
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			activity.commentContent = activity.inputEdit.getText().toString()
					.trim();
			if (TextUtils.isEmpty(activity.commentContent)) {
				Toast.makeText(activity.context, "评论不能为空",
						Toast.LENGTH_SHORT).show();

			} else {
				// 发送请求推送评论
				new Thread(activity.insertCommentTask).start();
			}
			// Any send or Enter event is consumed, even one whose empty comment was rejected.
			fixed = true;
		}
		return fixed;
	}
}
