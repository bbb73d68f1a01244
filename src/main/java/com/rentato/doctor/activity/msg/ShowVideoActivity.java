/*
 * Plays a video message with standard controls, preferring the local file and streaming the remote
 * path otherwise.
 */
package com.rentato.doctor.activity.msg;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.rentato.doctor.R;
import com.rentato.doctor.easemob.BaseActivity;

import java.io.File;

/**
 * 播放视频消息：extra "localpath" 的文件存在时播放它，否则播放 "remotepath"。
 */
public class ShowVideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_video);
		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		String localPath = getIntent().getStringExtra("localpath");
		// Checking that the file exists, not just that a path was given, sends a stale or missing
		// local copy to the remote path.
		if (localPath != null && new File(localPath).exists())
			videoView.setVideoPath(localPath);
		else
			videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("remotepath")));
		videoView.start();
	}
}
