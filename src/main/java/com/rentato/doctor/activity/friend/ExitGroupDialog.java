/*
 * Confirmation screen for leaving a group. logout sets RESULT_OK and closes, while cancel or any
 * touch that reaches the activity closes it with no result set. The hint text is replaced by the
 * deleteToast extra when one is given.
 */
package com.rentato.doctor.activity.friend;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.easemob.BaseActivity;

/**
 * 退出群的确认对话框
 */
public class ExitGroupDialog extends BaseActivity {
	private Button exitBtn;
	private TextView tipText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout_actionsheet);
		tipText = (TextView) findViewById(R.id.tv_text);
		exitBtn = (Button) findViewById(R.id.btn_exit);
		tipText.setText(R.string.exit_group_hint);
		String content = getIntent().getStringExtra("deleteToast");
		if(content!=null) {
			tipText.setText(content);
		}
		exitBtn.setText(R.string.exit_group);
	}

	public void logout(View view){
		setResult(RESULT_OK);
		finish();
	}

	public void cancel(View view){
		finish();
	}

	/**
	 * Returning true marks the touch as consumed after finishing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
