/*
 * Click handler that delegates to the rule activity's closePage and takes no other action itself.
 */
package com.rentato.doctor.activity.common;

import android.view.View;

class RuleClickListener implements View.OnClickListener {
	final RuleActivity activity;
	RuleClickListener(RuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closePage();

	}
}
