/*
 * Shows the details of one message, chosen by the "Id" intent extra, and lets the user delete it,
 * report its sender or open WoDeXiaoXi_HFYJActivity. onCreate binds the views and then starts the
 * detail request. A successful detail reply fills the text views, keeps the sender's member id in
 * fid and builds the attachment list. Deleting goes through a confirmation dialog before its POST.
 * Reporting sends fid, so it only carries a sender id after a detail reply with status "1" has
 * arrived; before that fid is still null. All three requests send key, apptype and home_member_id
 * from Config, and a delete or report reply with status "1" closes the screen.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.FujianAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Fujian;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class WoDeXiaoXi_XiangQingActivity extends Activity implements View.OnClickListener {
	TextView fajianren_tv, content, zhuti_tv, shijian_tv, wendang_title,
			wendang_xaizai, back_title_edit;
	RelativeLayout di;
	ImageView fanhui_tv, shanchu_xainxixaingqing_tv, jubao_tv,
			huifu_youjian_img;
	/**
	 * id holds the "Id" extra and is sent as message_id for the details and as ids for deletion.
	 * fid is filled from from_member_id in the detail reply and sent as reporter_id.
	 */
	String id, fid;
	/**
	 * Each successful detail reply appends to this list. wodexiaoxi_xiangqing runs once per
	 * onCreate, and each new instance starts with an empty list.
	 */
	List<Fujian> fujians = new ArrayList<Fujian>();
	FujianAdapter fjadapter;
	ListViewForScrollView xiaoxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodexaioxi_xaingqing_layout);
		Intent intent = getIntent();
		id = intent.getStringExtra("Id");
		fajianren_tv = (TextView) findViewById(R.id.fajianren_tv);
		content = (TextView) findViewById(R.id.content);
		zhuti_tv = (TextView) findViewById(R.id.zhuti_tv);
		shijian_tv = (TextView) findViewById(R.id.shijian_tv);
		wendang_title = (TextView) findViewById(R.id.wendang_title);
		wendang_xaizai = (TextView) findViewById(R.id.wendang_xaizai);
		di = (RelativeLayout) findViewById(R.id.di);
		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		huifu_youjian_img = (ImageView) findViewById(R.id.huifu_youjian_img);
		huifu_youjian_img.setOnClickListener(this);
		back_title_edit.setText("我的消息详情");
		back_title_edit.setOnClickListener(this);
		// The caller must supply the "hh" extra, because equals is called on it directly. "N"
		// hides the di bar, "Y" shows it, and any other value keeps the visibility set in the
		// layout.
		if (intent.getStringExtra("hh").equals("N")) {
			di.setVisibility(View.GONE);
		} else if (intent.getStringExtra("hh").equals("Y")) {
			di.setVisibility(View.VISIBLE);
		}
		fanhui_tv = (ImageView) findViewById(R.id.fanhui_tv);
		fanhui_tv.setOnClickListener(this);
		shanchu_xainxixaingqing_tv = (ImageView) findViewById(R.id.shanchu_xainxixaingqing_tv);
		shanchu_xainxixaingqing_tv.setOnClickListener(this);
		jubao_tv = (ImageView) findViewById(R.id.jubao_tv);
		jubao_tv.setOnClickListener(this);
		xiaoxi = (ListViewForScrollView) findViewById(R.id.xiaoxi);

		// Runs after every view is bound, because the reply callback writes into these fields.
		wodexiaoxi_xiangqing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui_tv:
			finish();
			break;
		case R.id.shanchu_xainxixaingqing_tv:
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			Window window = dlg.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// A dim amount of 0 leaves the screen behind the dialog undimmed.
			lp.dimAmount = 0.0f;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			dlg.show();
			dlg.setCanceledOnTouchOutside(true);

			// The custom layout replaces the window content only after show(). The findViewById
			// calls below must come after this line, or they would search the default dialog
			// layout.
			window.setContentView(R.layout.clean_dialog);
			Button cacle_btn, sure_btn;
			cacle_btn = (Button) window.findViewById(R.id.cacle_btn);
			sure_btn = (Button) window.findViewById(R.id.sure_btn);

			TextView title = (TextView) window.findViewById(R.id.title);
			TextView message = (TextView) window.findViewById(R.id.message);

			sure_btn.setText("确定");
			title.setText("提示信息");
			message.setText("确定删除信息吗？");

			cacle_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Toast.makeText(WoDeXiaoXi_XiangQingActivity.this, "已取消",
							300).show();
					dlg.dismiss();
				}
			});
			sure_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The dialog closes as soon as the request is queued. It does not wait for the
					// server's answer.
					shanchu();
					dlg.dismiss();
				}
			});
			break;
		case R.id.back_title_edit:
			finish();
			break;
		case R.id.jubao_tv:
			jubao();
			break;
		case R.id.huifu_youjian_img:
			Intent intent = new Intent(getApplicationContext(),
					WoDeXiaoXi_HFYJActivity.class);
			intent.putExtra("hh", "hui");
			intent.putExtra("Id", id);
			// The reply screen gets "hh" set to "hui" and the same message id.
			startActivityForResult(intent, 10001);
			break;
		}
	}

	/**
	 * Loads the message details. The reply's info.message_details object supplies the sender name,
	 * title, time, body text, sender id and attachments.
	 */
	private void wodexiaoxi_xiangqing() {
		String url = Config.webServer_zhaoqun
				+ "Appusercommon/Message/getMessageDetails";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("message_id", id);

		Log.i("Tag", url + "```");

		client.post(url, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.d("Tag", response + "");
				String status = response.optString("status");

				// Status "1" fills the screen, "0" toasts the server's info text and "-1" shows
				// the exit dialog. Any other status changes nothing.
				if (status.equals("1")) {
					JSONObject info = response.optJSONObject("info");
					JSONObject message_details = info
							.optJSONObject("message_details");
					fajianren_tv.setText(message_details
							.optString("from_username"));
					zhuti_tv.setText(message_details.optString("message_title"));
					shijian_tv
							.setText(message_details.optString("message_add_time"));
					content.setText(message_details.optString("content"));
					fid = message_details.optString("from_member_id");
					// The reply must contain an accessory_path array, which may be empty. Each
					// element becomes one Fujian from its title and accessory_path, in order: two
					// elements give two rows, and an empty array gives an empty list.
					JSONArray accessory_path = message_details
							.optJSONArray("accessory_path");
					for (int i = 0; i < accessory_path.length(); i++) {
						JSONObject optJSONObject = accessory_path
								.optJSONObject(i);
						Fujian fujian = new Fujian(
								optJSONObject.optString("title"),
								optJSONObject.optString("accessory_path"));
						fujians.add(fujian);
					}

					fjadapter = new FujianAdapter(
							WoDeXiaoXi_XiangQingActivity.this, fujians);
					xiaoxi.setAdapter(fjadapter);

				} else if (status.equals("0")) {
					String info = response.optString("info");
					Toast.makeText(getApplicationContext(),
							info + "", 2).show();
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(WoDeXiaoXi_XiangQingActivity.this);

				}
				super.onSuccess(statusCode, headers, response);
			};

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				// The library calls onStart before the request and onFinish after success or
				// failure, so MyDialog.dg and MyDialog.dgn always come as a pair around the
				// request.
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(WoDeXiaoXi_XiangQingActivity.this, "等待中");
				super.onStart();
			}

		});

	}

	/**
	 * Deletes this message by sending its id as ids.
	 */
	private void shanchu() {
		String url = Config.webServer_zhaoqun
				+ "Appusercommon/Message/deleteMessages";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("ids", id);
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));

		Log.i("Tag", url + "```");

		client.post(url, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.d("Tag", response + "");
				String status = response.optString("status");

				// A status "1" reply closes the screen. The info toast is shown for every reply,
				// and it uses the application context, so it still appears after finish().
				if (status.equals("1")) {
					finish();
				} else if (status.equals("0")) {
				}
				String info = response.optString("info");
				Toast.makeText(getApplicationContext(), info + "", 2)
						.show();
				super.onSuccess(statusCode, headers, response);

			};

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(WoDeXiaoXi_XiangQingActivity.this, "等待中");
				super.onStart();
			}

		});

	}

	/**
	 * Reports the message sender. fid is sent as reporter_id, and replies are handled the same way
	 * as in shanchu.
	 */
	private void jubao() {
		String url = Config.webServer_zhaoqun
				+ "Appusercommon/Message/setInform";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("reporter_id", fid);

		Log.i("Tag", url + "```");

		client.post(url, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.d("Tag", response + "");
				String status = response.optString("status");

				if (status.equals("1")) {
					finish();
				} else if (status.equals("0")) {
				}
				String info = response.optString("info");
				Toast.makeText(getApplicationContext(), info + "", 2)
						.show();
				super.onSuccess(statusCode, headers, response);

			};

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(WoDeXiaoXi_XiangQingActivity.this, "等待中");
				super.onStart();
			}

		});

	}

}
