/*
 * Shows the files held in EaseMobApplication's file map together with their download state.
 * shuaxin copies the map into the adapter's list and reposts itself every second while any file is
 * incomplete. onResume starts this loop and onPause stops it, and both use the same handler and
 * Runnable.
 */
package com.renbetia.organization.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.renbetia.organization.R;
import com.renbetia.organization.adapter.DownLoaderDocAdapter;
import com.renbetia.organization.been.Order_Details.Tran;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：DownFileTask写入getFileMap()的文件及进度
 */
public class DownLoadManageActivity extends BaseActivity {
	ListView download_manage_list;
	List<Tran> list = new ArrayList<Tran>();
	DownLoaderDocAdapter adapter;
	/**
	 * The Runnable is kept in one field so removeCallbacks in onPause matches exactly the instance
	 * that postDelayed queued.
	 */
	private final Runnable shuaxin = new Runnable() {
		@Override
		public void run() {
			shuaxin();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manage_layout);
		tex_con.setText("下载管理");
		// The handler must be created here, before onResume first calls shuaxin.
		handler = new Handler();
		download_manage_list = (ListView) findViewById(R.id.download_manage_list);
		adapter = new DownLoaderDocAdapter(this, list);
		download_manage_list.setAdapter(adapter);
		download_manage_list.setEmptyView(findViewById(R.id.download_manage_empty));
	}

	/**
	 * 还有未下完的文件时每秒刷新一次
	 */
	private void shuaxin() {
		// Refills the same list object the adapter was built with instead of replacing it, so
		// notifyDataSetChanged picks up the new rows.
		list.clear();
		list.addAll(EaseMobApplication.getInstance().getFileMap().values());
		adapter.notifyDataSetChanged();
		for (Tran tran : list) {
			// A file at 500 of 1000 bytes queues one more pass. The break keeps it to a single
			// post per pass, and when every file is complete, or the map is empty, the loop ends.
			if (tran.getDownloadSize() < tran.getFileSize()) {
				handler.postDelayed(shuaxin, 1000);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		shuaxin();
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(shuaxin);
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
