/*
 * Plays a shop video whose address is not known at start. onCreate sets up the VideoView and media
 * controls, then shiping asks show_video for the video by the "Id" extra. The callback sets the
 * title and the video source and starts playback.
 */
package com.renbetia.organization.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.ShowDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 播放店铺视频："Id"为视频id，先取视频地址再播放
 */
public class Xiangche_BoFangActivity extends BaseActivity {
	VideoView xiangche_video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangche_bofang_layout);
		tex_con.setText("视频播放");
		xiangche_video = (VideoView) findViewById(R.id.xiangche_video);
		// The controller is attached before any source exists; the source is set only when
		// show_video answers with status "1".
		xiangche_video.setMediaController(new MediaController(this));
		shiping();
	}

	// 视频详情
	private void shiping() {
		String url = Config.webServer_zhaoqun + "Appmerchant/VideoAlbum/show_video";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("id", getIntent().getStringExtra("Id"));
		Log.i("Tag", url + "```");
		// This request uses GET and adds home_shop_id along with the member id and token.
		client.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				if (status.equals("1")) {
					// With status "1", the info object's title replaces the page title and its
					// img_path, always prefixed with Config.img_url, becomes the video source. "0"
					// only shows the server's info text, and "-1" opens the exit dialog.
					JSONObject info = response.optJSONObject("info");
					tex_con.setText(info.optString("title"));
					xiangche_video.setVideoURI(Uri.parse(Config.img_url + info.optString("img_path")));
					xiangche_video.start();
				} else if (status.equals("0")) {
					Toast.makeText(getApplicationContext(), response.optString("info") + "", 2).show();
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(Xiangche_BoFangActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is paused here, and onResume does not restart it.
		xiangche_video.pause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
