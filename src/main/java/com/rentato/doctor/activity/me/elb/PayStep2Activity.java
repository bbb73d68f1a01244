/*
 * Second withdrawal screen: takes the amount and payout type from step 1's extras, collects an
 * account and a name, and submits all of them. A click reads the inputs on the UI thread and then
 * starts SubmitRunnable, which posts the form and messages handler. PayResultHandler then opens
 * step 3 or shows an error.
 */
package com.rentato.doctor.activity.me.elb;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.db.DatabaseDao;
import com.rentato.doctor.model.DoctorInfo;

import sun.geoffery.libaray.activity.BaseActivity;

/**
 * 提现步骤2
 * 
 */

public class PayStep2Activity extends BaseActivity {

	private EditText accountInput;
	private EditText nameInput;
	/**
	 * coin and accountType stay null if the matching extra is missing; account and name are filled
	 * only at submit time.
	 */
	String coin, accountType, account, name;
	private DatabaseDao userManager;
	/** True while a withdrawal request is in flight; PayResultHandler clears it. */
	boolean submitting;

	DoctorInfo user = null;
	String responseJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_me_pay2);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("coin"))
				coin = bundle.getString("coin");
			if (bundle.containsKey("accountType"))
				accountType = bundle.getString("accountType");
		}

		context = this;
		userManager = new DatabaseDao(context);
		user = userManager.getUserInfo();

		((TextView) findViewById(R.id.titleTxt)).setText("提现");
		findViewById(R.id.leftBtn).setOnClickListener(this);

		this.accountInput = (EditText) findViewById(R.id.account);
		this.nameInput = (EditText) findViewById(R.id.name);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.goBtn:
			// Ignores presses while a request is pending, so repeated taps cannot send duplicate
			// withdrawals; PayResultHandler resets the flag.
			if (submitting)
				break;
			submitting = true;
			// The text is copied into fields here so the worker thread never touches the views.
			name = nameInput.getText().toString().trim();
			account = accountInput.getText().toString().trim();
			new Thread(submitRunnable).start();
			break;
		}
	}

	Runnable submitRunnable = new SubmitRunnable(this);

	Handler handler = new Handler(new PayResultHandler(this));
}
