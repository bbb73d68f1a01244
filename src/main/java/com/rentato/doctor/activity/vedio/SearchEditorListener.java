/*
 * Starts a video search on a send action or an Enter key event: a blank trimmed keyword only shows
 * a toast, otherwise the progress bar appears and searchTask runs on a new thread.
 */
package com.rentato.doctor.activity.vedio;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

/** 视频输入事件 */
 class SearchEditorListener implements OnEditorActionListener {

	final SearchVedioActivity activity;

	SearchEditorListener(SearchVedioActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			activity.keyword = activity.searchInput.getText().toString().trim();
			if (TextUtils.isEmpty(activity.keyword)) {
				Toast.makeText(activity.context, "关键字不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				activity.progressBar.setVisibility(View.VISIBLE);
				new Thread(activity.searchTask).start();
			}
		}
		// Returns false in every case, so the editor's default handling of the action still runs.
		return false;
	}

}
