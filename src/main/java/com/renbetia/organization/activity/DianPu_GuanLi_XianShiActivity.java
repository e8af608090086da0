/*
 * Shows the current user's shop details and status. On creation it binds the views, relabels four
 * fields when the stored type is "2", and sends one GET request with the member id, key, shop id
 * and shop status from Config. A status "1" reply fills the text fields and queues the two license
 * images on the app's shared image loader. It also turns the "shop_tax" and "shop_image" arrays
 * into two image lists, each shown through its own adapter in a grid. A "0" reply shows the
 * server's info text, "-1" opens the exit dialog, and a progress dialog covers the request from
 * start to finish.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.Imageloader.ImageLoader;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.DianPu_XianShi_FYZGZSAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.DianPu_GuanLi;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.renbetia.organization.view.SodukuGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DianPu_GuanLi_XianShiActivity extends Activity implements
		View.OnClickListener {

	TextView back_title_edit;

	TextView you_title;

	TextView dianpu_zhuangtai;

	/**
	 * Shop status code read from Config in onResume; its value picks the status sentence shown in
	 * dianpu_zhuangtai.
	 */
	String dianpu_zhuangtaizhi;

	TextView gonsi_mingcheng_tv;

	TextView yewufanwei_tv;

	TextView fuwuleibie_tv;

	TextView rifanyiliang_tv;

	TextView fanyinianxian_tv;

	TextView shenfenzheng_zheng_tv;

	TextView shenfenzheng_fan_tv;

	TextView dianpujieshao_tv;

	TextView xuelizhengshu_tv;

	/**
	 * Both license views are filled from the reply's shop_license and shop_license_1 paths, each
	 * prefixed with the server base URL.
	 */
	ImageView yingye_zhizhao_img;
	ImageView yingye_zhizhao_img1;

	/**
	 * Account type from Config; only the value "2" makes inview relabel the extra fields.
	 */
	String type;
	/**
	 * Entries built from the reply's shop_tax array. Items are only ever appended, and the request
	 * is sent once per onCreate.
	 */
	List<DianPu_GuanLi> dianputxsw_list = new ArrayList<DianPu_GuanLi>();
	DianPu_XianShi_FYZGZSAdapter shuiwudengjizahoAdapter;
	SodukuGridView shuiwu_dengjizhao_grid;
	List<DianPu_GuanLi> dianputxfy_list = new ArrayList<DianPu_GuanLi>();
	DianPu_XianShi_FYZGZSAdapter fanYiZSAdapter;
	SodukuGridView fanyizige_zhengshu_grid;

	/**
	 * Loader held by the application instance, so queued image tasks go through the app-wide
	 * loader rather than one owned by this screen.
	 */
	private ImageLoader imageviewloader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianpu_guangli_xainshi_layout);

		inview();
	}

	/**
	 * Looks up every view the response callback writes to before dianpu_xinxiget is called, so the
	 * callback never meets an unbound field.
	 */
	private void inview() {
		imageviewloader = EaseMobApplication.getInstance().getImageLoader();
		type = Config.getType(getApplicationContext());

		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		back_title_edit.setOnClickListener(this);
		back_title_edit.setText("店铺管理");

		you_title = (TextView) findViewById(R.id.you_title);
		you_title.setOnClickListener(this);
		you_title.setVisibility(View.VISIBLE);

		dianpu_zhuangtai = (TextView) findViewById(R.id.dianpu_zhuangtai);

		gonsi_mingcheng_tv = (TextView) findViewById(R.id.gonsi_mingcheng_tv);
		yewufanwei_tv = (TextView) findViewById(R.id.yewufanwei_tv);
		fuwuleibie_tv = (TextView) findViewById(R.id.fuwuleibie_tv);
		rifanyiliang_tv = (TextView) findViewById(R.id.rifanyiliang_tv);
		fanyinianxian_tv = (TextView) findViewById(R.id.fanyinianxian_tv);

		yingye_zhizhao_img = (ImageView) findViewById(R.id.yingye_zhizhao_img);
		yingye_zhizhao_img1 = (ImageView) findViewById(R.id.yingye_zhizhao_img1);

		shuiwu_dengjizhao_grid = (SodukuGridView) (findViewById(R.id.shuiwu_dengjizhao_grid));
		fanyizige_zhengshu_grid = (SodukuGridView) (findViewById(R.id.fanyizige_zhengshu_grid));

		// The four labels are looked up and given text only for type "2". For any other type the
		// layout's own text stays, and these four fields remain null.
		if (type.equals("2")) {

			dianpujieshao_tv = (TextView) findViewById(R.id.dianpujieshao_tv);
			dianpujieshao_tv.setText("店铺介绍");

			shenfenzheng_zheng_tv = (TextView) findViewById(R.id.shenfenzheng_zheng_tv);
			shenfenzheng_zheng_tv.setText("身份证正面");

			shenfenzheng_fan_tv = (TextView) findViewById(R.id.shenfenzheng_fan_tv);
			shenfenzheng_fan_tv.setText("身份证反面");

			xuelizhengshu_tv = (TextView) findViewById(R.id.xuelizhengshu_tv);
			xuelizhengshu_tv.setText("学历证书");


		}
        // The request goes last because its success callback writes into the views bound above.
        dianpu_xinxiget();
	}

	@Override
	public void onClick(View v) {
		// you_title also sends its clicks here but falls to the default branch, so only the back
		// label does anything.
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 获得店铺信息
	 * */
	private void dianpu_xinxiget() {
		// All five query parameters come from values cached in Config. shop_status is the same
		// stored code that onResume turns into the status text.
		String url = Config.webServer_zhaoqun
				+ "Appmerchant/StoreSetting/show_shop";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_shop_id",
				Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("shop_status",
				Config.getShop_STATUS(getApplicationContext()));

		Log.i("Tag", url + "```");

		// onStart shows the waiting dialog and onFinish dismisses it, so the dialog closes after
		// success and failure alike.
		client.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				JSONObject info = response.optJSONObject("info");
				if (status.equals("1")) {

					String title = info.optString("title");
					String operate_type = info.optString("operate_type");
					String translate_type = info.optString("translate_type");
					String translate_num = info.optString("translate_num");
					String translate_year = info.optString("translate_year");
					String shop_license = info.optString("shop_license");  //  营业执照照片地址
					String shop_license_1 = info.optString("shop_license_1");
					
					gonsi_mingcheng_tv.setText(title);
					yewufanwei_tv.setText(operate_type);
					fuwuleibie_tv.setText(translate_type);
					rifanyiliang_tv.setText(translate_num);
					// The year count gets a unit suffix, e.g. translate_year "5" displays as "5年".
					fanyinianxian_tv.setText(translate_year + "年");
					
					// Each stored path is relative and is appended to the base URL, e.g. base +
					// "upload/a.jpg". The loader then fetches it into the given view.
					imageviewloader.addTask(Config.webServer_zhaoqun+shop_license, yingye_zhizhao_img);
					imageviewloader.addTask(Config.webServer_zhaoqun+shop_license_1, yingye_zhizhao_img1);
					Log.i("Tag", Config.webServer_zhaoqun+shop_license_1+"mmmm");
					// 税务登记证
					JSONArray shop_tax = info.optJSONArray("shop_tax");
					for (int i = 0; i < shop_tax.length(); i++) {
						JSONObject obj = shop_tax.optJSONObject(i);
						DianPu_GuanLi dianputxsw = new DianPu_GuanLi(
								obj.optString("image"));
						dianputxsw_list.add(dianputxsw);
					}
					// 翻译资格证书
					JSONArray shop_image = info.optJSONArray("shop_image");
					for (int i = 0; i < shop_image.length(); i++) {
						JSONObject obj = shop_image.optJSONObject(i);
						DianPu_GuanLi dianputxfy = new DianPu_GuanLi(
								obj.optString("image"));
						dianputxfy_list.add(dianputxfy);
					}

					// The adapters are created only after both lists are fully built, one per
					// grid, so each grid shows its list complete on first draw.
					shuiwudengjizahoAdapter = new DianPu_XianShi_FYZGZSAdapter(
							getApplicationContext(), dianputxsw_list);
					shuiwu_dengjizhao_grid.setAdapter(shuiwudengjizahoAdapter);

					fanYiZSAdapter = new DianPu_XianShi_FYZGZSAdapter(
							getApplicationContext(), dianputxfy_list);
					fanyizige_zhengshu_grid.setAdapter(fanYiZSAdapter);

				} else if (status.equals("0")) {
					// On status "0", "info" is read as text, not as the object used in the success
					// branch.
					String message = response.optString("info");
					Toast.makeText(getApplicationContext(), message + "",
							2).show();


				} else if (status.equals("-1")) {
					// Status "-1" opens the exit dialog with this activity as its context.
					ShowDialog.showExitDialog(DianPu_GuanLi_XianShiActivity.this);

				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failed request only calls super; the user sees nothing beyond the dialog
				// closing in onFinish.
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(DianPu_GuanLi_XianShiActivity.this, "等待中");
				super.onStart();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here matches the onPageEnd call in onPause, so the two bracket the
		// same visit.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(DianPu_GuanLi_XianShiActivity.this); // 统计时长

		dianpu_zhuangtaizhi = Config.getShop_STATUS(getApplicationContext(),
				dianpu_zhuangtaizhi);
		dianpu_zhuangtaizhi = Config.getShop_STATUS(getApplicationContext());
		// Codes "0" to "3" each map to a status sentence. Any other value leaves the text as it
		// was.
		if (dianpu_zhuangtaizhi.equals("0")) {
			dianpu_zhuangtai.setText("您的店铺处于审核中状态");
		} else if (dianpu_zhuangtaizhi.equals("1")) {
			dianpu_zhuangtai.setText("您的店铺处于开通状态");
		} else if (dianpu_zhuangtaizhi.equals("2")) {
			dianpu_zhuangtai.setText("您的店铺处于冻结状态");
		} else if (dianpu_zhuangtaizhi.equals("3")) {
			dianpu_zhuangtai.setText("您的店铺处于未开通状态");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(DianPu_GuanLi_XianShiActivity.this); // 统计时长

	}
}
