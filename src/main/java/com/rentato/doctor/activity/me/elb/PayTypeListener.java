/*
 * Maps the three payout radio buttons to payType codes 1, 2 and 3 on PayStep1Activity; any other
 * checked id leaves the value unchanged.
 */
package com.rentato.doctor.activity.me.elb;

import android.widget.RadioGroup;

import com.rentato.doctor.R;

class PayTypeListener implements RadioGroup.OnCheckedChangeListener {

	final PayStep1Activity activity;

	PayTypeListener(PayStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.payType1:
			activity.payType = 1;
			break;
		case R.id.payType2:
			activity.payType = 2;
			break;
		case R.id.payType3:
			activity.payType = 3;
			break;
		}
	}
}
