/*
 * Opens the popup for a tapped tab: the button id, which is its tab index, goes to togglePopup
 * together with tabGroup.
 */
package com.rentato.doctor.activity.vedio;

import android.view.View;

/** Tab菜单项目选择事件 */
 class TabClickListener implements View.OnClickListener {

	final GridResultHandler handler;

	TabClickListener(GridResultHandler resultHandler) {
		this.handler = resultHandler;
	}

	@Override
	public void onClick(View view) {
		handler.activity.togglePopup(view.getId(), handler.activity.tabGroup);
	}

}
