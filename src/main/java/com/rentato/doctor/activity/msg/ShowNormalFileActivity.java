/*
 * Downloads a file message's attachment on a worker thread into the body's local path, then on the
 * main thread opens it with FileUtils or shows a failure toast. The screen finishes either way, so
 * it is only a progress step.
 */
package com.rentato.doctor.activity.msg;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.NormalFileMessageBody;
import com.easemob.util.FileUtils;
import com.rentato.doctor.R;
import com.rentato.doctor.easemob.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * 文件消息本地还没有时：按消息体（extra "msgbody"）的远程地址下载到它的本地地址，完成后打开并关闭本界面。
 */
public class ShowNormalFileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		final NormalFileMessageBody body = getIntent().getParcelableExtra("msgbody");
		((TextView) findViewById(R.id.tv_file_name)).setText(body.getFileName());
		// Saving to the body's own local path lets later openings find the file already there.
		final File file = new File(body.getLocalUrl());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try {
					// A remote URL without "://" is read as a local path by fetch.
					FileFetcher.fetch(body.getRemoteUrl(), file);
					ok = true;
				} catch (IOException e) {
					ok = false;
				}
				final boolean fetched = ok;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (fetched)
							FileUtils.openFile(file, ShowNormalFileActivity.this);
						else
							Toast.makeText(ShowNormalFileActivity.this, "下载文件失败", Toast.LENGTH_SHORT).show();
						// Finishing in both cases keeps a failed download from leaving an empty
						// screen behind.
						finish();
					}
				});
			}
		}).start();
	}
}
