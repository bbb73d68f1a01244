/*
 * Dismisses the reply popup when a touch ends above the top of pop_layout, and consumes every
 * touch event.
 */
package com.rentato.doctor.activity.me;

import android.view.MotionEvent;
import android.view.View;

import com.rentato.doctor.R;

class PopupTouchDismissListener implements View.OnTouchListener {

	final CommentPopup2 popup;

	PopupTouchDismissListener(CommentPopup2 popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int h = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// For example, with pop_layout's top at 300, a release at y 120 dismisses the popup.
			if (y < h) {
				popup.dismiss();
			}
		}
		return true;
	}
}
