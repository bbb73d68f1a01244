/*
 * Menu screen for a long-pressed message that echoes back the list position it was given, with the
 * chosen action as the result code. The caller passes the message type as an ordinal, and a touch
 * outside the items closes it with no result.
 */
package com.rentato.doctor.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.rentato.doctor.R;
import com.rentato.doctor.easemob.BaseActivity;

/**
 * 长按消息的菜单（请求码 3）：文字消息可复制，各类消息都可删除。
 * 结果码为所选的项，extra "position" 带回消息在列表里的位置。
 */
public class ContextMenu extends BaseActivity implements View.OnClickListener {
	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.context_menu);
		position = getIntent().getIntExtra("position", -1);
		View copy = findViewById(R.id.copy);
		copy.setOnClickListener(this);
		// Compares the ordinal sent by the caller with TXT, and a missing "type" gives -1, which
		// hides copy.
		if (getIntent().getIntExtra("type", -1) != EMMessage.Type.TXT.ordinal())
			copy.setVisibility(View.GONE);
		findViewById(R.id.delete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click other than copy, which can only be the delete item, reports delete.
		setResult(v.getId() == R.id.copy ? RESULT_CODE_COPY : RESULT_CODE_DELETE,
				new Intent().putExtra("position", position));
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not taken by a menu item reach the activity and close it with no result set, so
		// ChatActivity gets null data and does nothing.
		finish();
		return true;
	}
}
