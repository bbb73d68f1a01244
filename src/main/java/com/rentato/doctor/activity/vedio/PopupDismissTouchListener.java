/*
 * Closes the activity's shared popup window on any touch and consumes the event.
 */
package com.rentato.doctor.activity.vedio;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {
	final VedioGridActivity activity;

	PopupDismissTouchListener(VedioGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.popupWindow.setFocusable(false);
		activity.popupWindow.dismiss();
		// Returning true consumes the touch, so views beneath the popup never receive it.
		return true;
	}

}
