package com.rentato.doctor.activity.me;

import android.view.View;

import com.rentato.doctor.R;

class SavePhotoClickListener2 implements View.OnClickListener {

	final DetailsDynamicActivity activity;

	SavePhotoClickListener2(DetailsDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Dismissed for every button. Only savePhotoBtn then runs deleteCommentRunnable on a new thread.
		activity.deleteCommentPopup.dismiss();
		switch (v.getId()) {
		case R.id.savePhotoBtn: {
			new Thread(activity.deleteCommentRunnable).start();
			break;
		}
		default:
			break;
		}
	}
}
