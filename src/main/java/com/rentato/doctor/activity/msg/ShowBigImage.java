/*
 * Shows an image full screen from a local file or, failing that, downloads it on a worker thread
 * into the cache directory first. The worker only fetches, and the decode and every view change
 * run back on the main thread. Tapping the image closes the screen.
 */
package com.rentato.doctor.activity.msg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rentato.doctor.R;
import com.rentato.doctor.easemob.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * 查看图片消息的大图：本地已有时 extra "uri" 为它的文件地址；
 * 否则按 "remotepath" 下载到缓存目录再显示（"secret" 为附件的访问码，这里不需要）。点击关闭。
 */
public class ShowBigImage extends BaseActivity {
	private ImageView imageView;
	private ProgressBar loadingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		imageView = (ImageView) findViewById(R.id.image);
		loadingBar = (ProgressBar) findViewById(R.id.pb_load_local);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Uri uri = getIntent().getParcelableExtra("uri");
		if (uri != null) {
			// Only the Uri's path is decoded, so it is expected to be a file Uri.
			show(uri.getPath());
			return;
		}
		final String remotePath = getIntent().getStringExtra("remotepath");
		// The file name comes from the remote path's hash, so the same image reuses one cache
		// file, which is fetched again each time.
		final File target = new File(getCacheDir(), "image_" + Math.abs(remotePath.hashCode()));
		loadingBar.setVisibility(View.VISIBLE);
		// The download runs off the main thread because network reads are not allowed there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try {
					FileFetcher.fetch(remotePath, target);
					ok = true;
				} catch (IOException e) {
					ok = false;
				}
				final boolean fetched = ok;
				// Views may only be touched on the main thread, so the result is handed back
				// through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingBar.setVisibility(View.GONE);
						if (fetched)
							show(target.getAbsolutePath());
						else
							Toast.makeText(ShowBigImage.this, "下载图片失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	private void show(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// A file that can't be decoded shows the empty placeholder instead of leaving the view
		// blank.
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else
			imageView.setImageResource(R.drawable.empty_photo);
	}
}
