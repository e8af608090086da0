/*
 * Shows four usage totals for the member in a grid. Each onResume posts to MyTrack/index with the
 * member id, key, shop id and shop status from Config. For a status "1" reply, the info object
 * supplies money_num, words_num, hours_num and voice_num. Each number is wrapped in a Jiaoying
 * with an icon and text before and after it, and a new adapter replaces the grid's adapter. Other
 * statuses leave the grid unchanged, and tapping the title closes the activity.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.Wode_JiaoyingAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Jiaoying;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.view.SodukuGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class WoDe_JiaoyingActivity extends Activity implements View.OnClickListener {
	TextView back_title_edit;

	SodukuGridView wode_jiaoying_grid;
	/**
	 * Replaced by a new list on every successful reply, never appended to.
	 */
	List<Jiaoying> list;
	Wode_JiaoyingAdapter wode_JiaoyingAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wode_jiaoying_layout);
		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		wode_jiaoying_grid = (SodukuGridView) findViewById(R.id.wode_jiaoying_grid);
		back_title_edit.setText("我的脚印");
		back_title_edit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;
		}
	}

	private void jiaoying() {
		String url = Config.webServer_zhaoqun
				+ "Appusercommon/MyTrack/index";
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

		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				if (status.equals("1")) {
					// A status "1" reply must include an info object, because its fields are read
					// without a check.
					JSONObject info = response.optJSONObject("info");

					// 交易金额
					Jiaoying jiaoying1 = new Jiaoying(R.drawable.five_wdjy1,
							info.optString("money_num"), "我在N邦翻译有", "元的交易来往");
					// 笔译字数
					Jiaoying jiaoying2 = new Jiaoying(R.drawable.five_wdjy2,
							info.optString("words_num"), "N邦翻译为我提供了", "字的笔译翻译");
					// 口译小时数
					Jiaoying jiaoying3 = new Jiaoying(R.drawable.five_wdjy3,
							info.optString("hours_num"), "N邦翻译为我提供了", "小时的口译翻译");
					// 音频翻译分钟数
					Jiaoying jiaoying4 = new Jiaoying(R.drawable.five_wdjy4,
							info.optString("voice_num"), "N邦翻译为我提供了", "分钟的音频翻译");
					// The grid order is fixed: money, words, hours, voice. This matches drawables
					// five_wdjy1 to five_wdjy4.
					list = new ArrayList<Jiaoying>();
					list.add(jiaoying1);
					list.add(jiaoying2);
					list.add(jiaoying3);
					list.add(jiaoying4);
					wode_JiaoyingAdapter = new Wode_JiaoyingAdapter(
							getApplicationContext(), list);
					wode_jiaoying_grid.setAdapter(wode_JiaoyingAdapter);

				}

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(WoDe_JiaoyingActivity.this, "请等待···");
				super.onStart();
			}

		});
	}

	/**
	 * The request runs on every resume, so coming back to this screen fetches the totals again.
	 */
	@Override
	protected void onResume() {
		jiaoying();
		super.onResume();
	}
}
