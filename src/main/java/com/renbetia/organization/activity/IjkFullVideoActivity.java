/*
 * Plays one video full screen in a VideoView with the standard media controls. The address comes
 * from the "vid" extra. Playback starts in onCreate and is paused in onPause.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;

/**
 * 全屏播放视频："vid"为视频地址（相对地址时加Config.img_url）
 */
public class IjkFullVideoActivity extends Activity {
	VideoView full_video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ijk_full_video_layout);
		String vid = getIntent().getStringExtra("vid");
		// Any value starting with "http", https included, is used as is. A relative path such as
		// "video/a.mp4" becomes Config.img_url + "video/a.mp4".
		if (!vid.startsWith("http")) {
			vid = Config.img_url + vid;
		}
		full_video = (VideoView) findViewById(R.id.full_video);
		full_video.setMediaController(new MediaController(this));
		full_video.setVideoURI(Uri.parse(vid));
		full_video.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only pauses; onResume does not restart playback, so the user resumes it with the
		// controller.
		full_video.pause();
	}
}
