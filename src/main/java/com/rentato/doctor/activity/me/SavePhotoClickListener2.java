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
		// Dismissed for every button. Only savePhotoBtn then runs extraRunnable on a new thread.
		activity.helper.dismiss();
		switch (v.getId()) {
		case R.id.savePhotoBtn: {
			new Thread(activity.extraRunnable).start();
			break;
		}
		default:
			break;
		}
	}
}
