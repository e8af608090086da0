/*
 * Shows one image from the "photo_imgd" extra through the application's shared ImageLoader, and
 * closes on a tap.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.util.down.EaseMobApplication;

/**
 * 查看大图："photo_imgd"为图片路径，点击关闭
 */
public class ImageShower extends Activity {
	ImageView image_shower_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_shower_layout);
		image_shower_img = (ImageView) findViewById(R.id.image_shower_img);
		// The extra is always appended to Config.img_url, with no check for a full http address.
		EaseMobApplication.getInstance().getImageLoader()
				.addTask(Config.img_url + getIntent().getStringExtra("photo_imgd"), image_shower_img);
		image_shower_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
