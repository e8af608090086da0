/*
 * Lists translation files passed in the launching intent under "listobj" and starts a download
 * when a row is tapped. Each tap builds a new DownFileTask from the external storage root, the
 * file's title and the application-wide file map. The task runs on Config.img_url followed by the
 * file's save path. The header's right button opens the download manager screen.
 */
package com.renbetia.organization.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nb.adapter.DownFileAdapter;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Order_Details.Tran;
import com.renbetia.organization.downfile.DownFileTask;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownLoadDocActivity extends BaseActivity {
	@ViewInject(R.id.download_listview)
	private ListView download_listview;
	private String sdcardString;
	// 文件队列
	private List<Tran> translate_files;
	/**
	 * Map held by the application instance and handed to every DownFileTask started here.
	 */
	private Map<String, Tran> fileMap;
	private DownFileAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		tex_con.setText("文件列表");
		tex_right.setText("下载管理");
		instance = this;
		// Fills the @ViewInject fields such as download_listview; it must run before the list view
		// is used below.
		ViewUtils.inject(instance);
		// Null when external storage is not mounted; the value is passed to each task as is.
		sdcardString = getSDPath();
		fileMap = EaseMobApplication.getInstance().getFileMap();
		tex_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(instance,
						DownLoadManageActivity.class);
				startActivity(intent);
			}
		});
		translate_files = (ArrayList<Tran>) getIntent().getSerializableExtra(
				"listobj");
		// An adapter is attached only when the list has items; with an empty list the ListView
		// stays empty and there is no row to tap.
		if (translate_files.size() > 0) {
			adapter = new DownFileAdapter(instance, translate_files);
			download_listview.setAdapter(adapter);
		}
		download_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every tap starts a new task, so tapping the same row twice starts two downloads
				// of that file.
				DownFileTask downFileTask = new DownFileTask(instance,
						sdcardString, translate_files.get(position).getTitle(),
						fileMap);
				downFileTask
						.execute(Config.img_url + translate_files.get(position).getSave_path());
				Toast.makeText(getApplicationContext(), translate_files
						.get(position).getTitle() + "开始下载", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(DownLoadDocActivity.this); // 统计时长
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(DownLoadDocActivity.this); // 统计时长
	}

	/**
	 * Returns the external storage root as a string when its state is MEDIA_MOUNTED, and null in
	 * any other state.
	 */
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return sdDir == null ? null : sdDir.toString();
	}
}
