/*
 * Collects bank card details and submits them as a new card. Tapping the bank-name field opens a
 * drop-down popup and starts a GET for the bank list. The list's adapter is attached only when
 * that response arrives. Picking a row stores the bank id and title in yhkid and yhktitle for the
 * later submit. The submit button reads the three text fields at click time and POSTs them with
 * the selected bank; a status of 1 closes the screen.
 */
package com.renbetia.organization.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.FenLeiPaixuAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.YHK;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.view.JsonHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TianJia_YHKActivity extends BaseActivity implements View.OnClickListener {
	EditText kaihuiren_edi;
	EditText yinhangkahao_edi;
	EditText kauhuzhihang_edi;
	TextView yinhangmingchen_edi;
	private PopupWindow pop;
	ListView list_paixu;
	/**
	 * Replaced by the parsed list on each successful bank-list response; the popup's item click
	 * indexes into whichever list is current.
	 */
	List<YHK> yinhangkaList = new ArrayList<>();
	FenLeiPaixuAdapter yinhangkaxuanzeAdapter;
	/**
	 * Position of the last picked bank; it outlives the popup, so the next fetched list is
	 * highlighted at the same row.
	 */
	int yinhangkaxuanzeIndex;
	Button tianjia_yinhangka_btn;
	/**
	 * yhkid and yhktitle are set only by a popup selection and stay null until one is made.
	 */
	String yhkid;
	String yhktitle;

	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianjia_yinhangka_layout);
		tex_con.setText("添加银行卡");

		kaihuiren_edi = (EditText) findViewById(R.id.kaihuiren_edi);
		yinhangkahao_edi = (EditText) findViewById(R.id.yinhangkahao_edi);
		kauhuzhihang_edi = (EditText) findViewById(R.id.kauhuzhihang_edi);
		yinhangmingchen_edi = (TextView) findViewById(R.id.yinhangmingchen_edi);
		yinhangmingchen_edi.setOnClickListener(this);

		tianjia_yinhangka_btn = (Button) findViewById(R.id.tianjia_yinhangka_btn);
		tianjia_yinhangka_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yinhangmingchen_edi:

			// Each tap inflates a new popup view and fetches the list again, so the rows appear
			// only after the request returns.
			View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fenlei_paixu_pop_layout, null);
			list_paixu = (ListView) popView.findViewById(R.id.list_paixu);
			yinhangkaget();
			list_paixu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					yhkid = yinhangkaList.get(position).getId();
					yhktitle = yinhangkaList.get(position).getTitle();
					yinhangmingchen_edi.setText(yhktitle);
					// Marks the chosen row in the adapter and records its index, so reopening the
					// popup highlights the same position.
					yinhangkaxuanzeAdapter.setSeclection(position);
					yinhangkaxuanzeIndex = position;
					yinhangkaxuanzeAdapter.notifyDataSetChanged();
					pop.dismiss();
				}

			});
			pop = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background drawable is set so that, with outside touch enabled, tapping outside
			// the popup dismisses it.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			// Drops the popup below the bank-name field, shifted 5 pixels to the right.
			pop.showAsDropDown(yinhangmingchen_edi, 5, 0);

			break;
		case R.id.tianjia_yinhangka_btn:
			yinhangka_tianjia();

			break;
		default:
			break;
		}

	}

	/**
	 * Fetches the selectable banks with the saved token and user id; list_paixu must already
	 * belong to the popup being built, because the adapter is attached to it in the callback.
	 */
	private void yinhangkaget() {

		String url = Config.webServer_leihu + "Appusercommon/Balance/update";

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("apptype", Config.apptype);
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		Log.i("Tag", url + "```");
		client.get(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "---");
				String status = response.optString("status");

				// Status 1 fills the list, 0 shows the server's info text, and -1 opens the exit
				// dialog; any other status changes nothing.
				if (status.equals("1")) {
					JsonHttp jsons = new JsonHttp();
					yinhangkaList = jsons.yinhangka(response);
					Log.i("Tag", yinhangkaList.size() + "......");
					yinhangkaxuanzeAdapter = new FenLeiPaixuAdapter(
							getApplicationContext(), yinhangkaList);
					list_paixu.setAdapter(yinhangkaxuanzeAdapter);
					yinhangkaxuanzeAdapter
							.setSeclection(yinhangkaxuanzeIndex);// 实现默认选中状态开始那个是0；(listview的号)
				}else if (status.equals("0")) {
					String info = response.optString("info");
					Toast.makeText(getApplicationContext(),
							""+info, 2).show();
				}else if (status.equals("-1")) {
					ShowDialog.showExitDialog(TianJia_YHKActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.i("Tag", "...fffffffff...");
			}

			@Override
			public void onFinish() {

				super.onFinish();
			}

			@Override
			public void onStart() {

				super.onStart();
			}

		});
	}

	/**
	 * Sends whatever the three fields hold, even empty text, together with the bank picked in the
	 * popup.
	 */
	private void yinhangka_tianjia() {
		String url = Config.webServer_leihu + "Appusercommon/Balance/add";
		String accountUser = kaihuiren_edi.getText().toString();
		String account = yinhangkahao_edi.getText().toString();
		String accountBank = kauhuzhihang_edi.getText().toString();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("apptype", Config.apptype);
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("bank_id", yhkid);
		params.put("title", yhktitle);
		params.put("account_user", accountUser);
		params.put("account", account);
		params.put("account_bank", accountBank);

		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "---");
				String status = response.optString("status");
				String info = response.optString("info");
				// The server's info text is shown for every parsed reply, and only status 1 closes
				// the screen.
				Toast.makeText(getApplicationContext(),
						"" + info, 2).show();

				if (status.equals("1")) {

					finish();
				}

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.i("Tag", "...fffffffff...");
			}

			@Override
			public void onFinish() {

				super.onFinish();
			}

			@Override
			public void onStart() {

				super.onStart();
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name, so each visit is
		// counted as one page session.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
