/*
 * Dismissal comes before the id check, so buttons other than savePhotoBtn need no handling of
 * their own. The delete runs on its own thread, off the UI thread.
 */
package com.rentato.doctor.activity.me;

import android.view.View;

import com.rentato.doctor.R;

/**
 * The own-comment popup's buttons: every button closes it, savePhotoBtn also deletes the comment.
 */
class SavePhotoClickListener implements View.OnClickListener {

	final DetailsZiXunActivity activity;

	SavePhotoClickListener(DetailsZiXunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteCommentPopup.dismiss();
		if (v.getId() == R.id.savePhotoBtn) {
			new Thread(activity.deleteCommentRunnable).start();
		}
	}
}
