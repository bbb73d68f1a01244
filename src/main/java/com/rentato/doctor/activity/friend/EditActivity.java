/*
 * Small editor screen that shows a title and initial text from the intent extras. On save it
 * returns the edited text to the caller under the data key with RESULT_OK, and going back returns
 * no data.
 */
package com.rentato.doctor.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.rentato.doctor.R;
import com.rentato.doctor.easemob.BaseActivity;

 /** 修改群聊名称*/
 public class EditActivity extends BaseActivity implements OnClickListener{
 	private EditText editText;
 	
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_edit);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
 		TextView mTitle = (TextView) findViewById(R.id.titleTxt);
 		findViewById(R.id.leftBtn).setOnClickListener(this);
 		TextView mRight = (TextView) findViewById(R.id.rightTxt);
 		mRight.setText("保存");
 		mRight.setOnClickListener(this);
 		editText = (EditText) findViewById(R.id.edittext);
 		String title = getIntent().getStringExtra("title");
        String edit = getIntent().getStringExtra("data");
        // With no title extra, the heading falls back to the group-name text.
        if(title!=null){
        	mTitle.setText(title);
        }else {
			mTitle.setText("修改群名称");
		}
        if(edit!=null)
        	editText.setText(edit);
        // This places the cursor after the last character, and the length is 0 when no data extra
        // was given.
        editText.setSelection(editText.length());
 	}
 	
 	@Override
 	public void onClick(View v) {
 		switch (v.getId()) {
			case R.id.leftBtn:
				finish();
				break;
			case R.id.rightTxt:
				// The result key matches the one used for the incoming text.
				this.setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString()));
				finish();
				break;
		}
 	}
 }
