package com.rentato.doctor.activity.common;

import sun.geoffery.libaray.utils.HttpUtil;

class LoadRuleRunnable implements Runnable {
	final RuleActivity activity;
	LoadRuleRunnable(RuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.ruleText = HttpUtil.fetchUrl(activity.contentUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when the fetch throws. ruleText then keeps its old value, and the handler
		// reports on that.
		activity.handler.sendEmptyMessage(0);
	}
}
