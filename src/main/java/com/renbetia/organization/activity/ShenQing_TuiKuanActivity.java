/*
 * Lets a merchant answer a refund request for one order, either by agreeing with an amount and
 * payment password or by refusing with a reason. onCreate binds the views and reads the order id
 * from the launching intent. Each onResume fetches the refund details and rebuilds the reason list
 * and image grid. The two tabs switch the shared type field between "1" and "2", and the confirm
 * button reads it to choose which POST to send. An agreed refund closes the screen on success,
 * while a refusal always reloads the details and clears the reason box.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.TuiKuan_TuPainAdapter;
import com.renbetia.organization.adapter.TuikuanAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.DianPu_GuanLi;
import com.renbetia.organization.been.ZhenCe_ZiXun;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.view.ListViewForScrollView;
import com.renbetia.organization.view.SodukuGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShenQing_TuiKuanActivity extends Activity  implements View.OnClickListener{

	/**
	 * Order id from the "Id" extra; sent as "id" when loading details and as "order_id" in both
	 * replies.
	 */
	String id;
	String did;
	String pid;


	TextView back_title_edit;
	TextView you_title;

	LinearLayout tongyi_liner;
	RelativeLayout butongyi_liner;
	ListViewForScrollView tuikaun_yuanyinlist;
	SodukuGridView tuikaun_tupian_grid;


	TextView tongyi_tv;
	TextView butongyi_tv;

	EditText tuikaun_jine_edi;   //退款金额
	EditText tuikaun_zhifumima_edi; //退款支付密码

	EditText butongyi_tuikaun_yuanying; //不同意退款原因

	TextView queidng_tv;

	/**
	 * "1" selects the agree reply and "2" the refusal; it starts at "1", so confirm sends the
	 * agree request unless the refuse tab was tapped.
	 */
	String type = "1";

	TuiKuan_TuPainAdapter tukauntuAdapter;
	TuikuanAdapter tuikuanAdapter;
	String zt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenqing_tuikuan_layout);

		Intent intent = getIntent();
		id = intent.getStringExtra("Id");
		did = intent.getStringExtra("DId");
		pid = intent.getStringExtra("PId");

		back_title_edit = (TextView) this.findViewById(R.id.back_title_edit);

		you_title = (TextView) this.findViewById(R.id.you_title);
		
		back_title_edit.setText("退款请求");
		back_title_edit.setOnClickListener(this);

		tongyi_liner = (LinearLayout) this.findViewById(R.id.tongyi_liner);
		butongyi_liner = (RelativeLayout) this
				.findViewById(R.id.butongyi_liner);

		tuikaun_yuanyinlist = (ListViewForScrollView) this
				.findViewById(R.id.tuikaun_yuanyinlist);

		tuikaun_tupian_grid = (SodukuGridView) this
				.findViewById(R.id.tuikaun_tupian_grid);

		tongyi_tv = (TextView) this.findViewById(R.id.tongyi_tv);
		butongyi_tv = (TextView) this.findViewById(R.id.butongyi_tv);
		
		tuikaun_jine_edi = (EditText) this.findViewById(R.id.tuikaun_jine_edi);
		tuikaun_zhifumima_edi = (EditText) this.findViewById(R.id.tuikaun_zhifumima_edi);
		butongyi_tuikaun_yuanying = (EditText) this.findViewById(R.id.butongyi_tuikaun_yuanying);
		
		queidng_tv = (TextView) this.findViewById(R.id.queidng_tv);
	
		tongyi_tv.setOnClickListener(this);
		butongyi_tv.setOnClickListener(this);
		queidng_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.back_title_edit:
			
			finish();
			
			break;
		case R.id.tongyi_tv:            //同意

			// Highlighting one tab and greying the other keeps the colours in step with the panel
			// that is shown.
			type = "1";
			tongyi_tv.setBackgroundResource(R.color.chengse);   
			butongyi_tv.setBackgroundResource(R.color.qianhuise);

			tongyi_liner.setVisibility(View.VISIBLE);
			butongyi_liner.setVisibility(View.GONE);

			break;
		case R.id.butongyi_tv:   //不同意
			
			type = "2";
			tongyi_tv.setBackgroundResource(R.color.qianhuise);
			butongyi_tv.setBackgroundResource(R.color.chengse);

			tongyi_liner.setVisibility(View.GONE);
			butongyi_liner.setVisibility(View.VISIBLE);

			break;
		case R.id.queidng_tv:

			// The type field is only ever set to "1" or "2" in this class, so one of these two
			// requests is always sent.
			if(type.equals("1"))
			{
				dingdan_tongyi_tuikaun();
			}
			else if(type.equals("2"))
			{
				dingdan_butongyi_tuikaun();
			}

			break;


		default:
			break;
		}

	}
	/**
	 * GETs the order detail with the shared credential parameters plus the order id, and on status
	 * "1" fills the reason list and the image grid.
	 */
	private void dingdan_tuikaun_xinxi() {

		String url = Config.webServer_zhaoqun + "Appmerchant/Order/detail";

		final AsyncHttpClient client = new AsyncHttpClient();

		RequestParams rp = new RequestParams();
		rp.put("apptype", Config.apptype);
		rp.put("key", Config.getTOKEY(getApplicationContext()));
		rp.put("home_member_id", Config.getUid(getApplicationContext()));
		rp.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		rp.put("shop_status", Config.getShop_STATUS(getApplicationContext()));

		rp.put("id", id); 
		Log.i("Tag", url + "```");

		client.get(url, rp, new JsonHttpResponseHandler() {

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {

				MyDialog.dg(ShenQing_TuiKuanActivity.this, "请等待···");
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				Log.i("Tag", "" + response);

				String status = response.optString("status");
				// Status "1" is success, "-1" opens the exit dialog, and anything else shows the
				// server's info text as a toast.
				if (status.equals("1")) {

					List<ZhenCe_ZiXun> tuikaun_yuanyinList = new ArrayList<ZhenCe_ZiXun>();
					List<DianPu_GuanLi> tuikaun_tupianList = new ArrayList<DianPu_GuanLi>();
					JSONObject info = response.optJSONObject("info");

					JSONArray refund_result = info
							.optJSONArray("refund_result");

					// Each refund_result entry becomes one reason row, but only entries whose type
					// is "1" add their files to the grid. For example, one type "1" entry with
					// three files and one type "2" entry give two reason rows and three images.
					for (int i = 0; i < refund_result.length(); i++) {

						JSONObject refund = refund_result.optJSONObject(i);

						String refund_id = refund.optString("refund_id");
						String refund_description = refund.optString("refund_description");
						Log.i("Tag", refund_description+"++++");
						// This local type hides the activity's type field, so parsing never
						// changes which reply confirm will send.
						String type = refund.optString("type");

						ZhenCe_ZiXun tuikaun_yuanyin = new ZhenCe_ZiXun(
								refund_id,
								refund_description,"");
						tuikaun_yuanyinList.add(tuikaun_yuanyin);
						
						if(type.equals("1"))
						{
							JSONArray files = refund.optJSONArray("files");

							for (int j = 0; j < files.length(); j++) {

								JSONObject ts = files.optJSONObject(j);

								String refund_id1 = ts.optString("refund_id");
								String save_path = ts.optString("save_path");
								
								Log.i("Tag", refund_id1+"---");
								Log.i("Tag", save_path+"====");

								DianPu_GuanLi tuikaun_tupian = new DianPu_GuanLi(
										refund_id1, save_path, "");
								tuikaun_tupianList.add(tuikaun_tupian);
							}
						}
					}

					// New adapters are built on each load instead of appending, so repeated
					// resumes or reloads do not duplicate rows.
					tuikuanAdapter = new TuikuanAdapter(
							getApplicationContext(), tuikaun_yuanyinList);
					tuikaun_yuanyinlist.setAdapter(tuikuanAdapter);

					tukauntuAdapter = new TuiKuan_TuPainAdapter(
							getApplicationContext(), tuikaun_tupianList);
					tuikaun_tupian_grid.setAdapter(tukauntuAdapter);

					super.onSuccess(statusCode, headers, response);
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(ShenQing_TuiKuanActivity.this);
				} else {
					String info = response.optString("info");
					Toast.makeText(getApplicationContext(), info, 300).show();
				}
			}
		});
	}
	
	
	/**
	 * POSTs the agree reply with the order id and the raw text of the amount and payment password
	 * fields; nothing is checked on the device before sending.
	 */
	private void dingdan_tongyi_tuikaun() {

		String url = Config.webServer_zhaoqun + "Appmerchant/Order/refund";

		final AsyncHttpClient client = new AsyncHttpClient();

		RequestParams rp = new RequestParams();
		rp.put("apptype", Config.apptype);
		rp.put("key", Config.getTOKEY(getApplicationContext()));
		rp.put("home_member_id", Config.getUid(getApplicationContext()));
		rp.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		rp.put("shop_status", Config.getShop_STATUS(getApplicationContext()));

		rp.put("order_id", id); 
		rp.put("refund_price", tuikaun_jine_edi.getText().toString()); 
		rp.put("deal_password", tuikaun_zhifumima_edi.getText().toString()); 
		Log.i("Tag", url + "```");

		client.post(url, rp, new JsonHttpResponseHandler() {

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {

				MyDialog.dg(ShenQing_TuiKuanActivity.this, "请等待···");
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				Log.i("Tag", "" + response);

				String status = response.optString("status");
				// The info text is shown whatever the status is, so the user sees the server's
				// message before the screen closes or the exit dialog opens.
				String info = response.optString("info");
				
				Toast.makeText(getApplicationContext(), info, 300).show();
				
				if (status.equals("1")) {
					
					// Only a status of "1" closes the screen; any other status leaves the form
					// filled in so it can be sent again.
					finish();
					
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(ShenQing_TuiKuanActivity.this);
				} 
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	

	/**
	 * POSTs the refusal with the order id and the text of the reason field.
	 */
	private void dingdan_butongyi_tuikaun() {

		String url = Config.webServer_zhaoqun + "Appmerchant/Order/refund_replay";

		final AsyncHttpClient client = new AsyncHttpClient();

		RequestParams rp = new RequestParams();
		rp.put("apptype", Config.apptype);
		rp.put("key", Config.getTOKEY(getApplicationContext()));
		rp.put("home_member_id", Config.getUid(getApplicationContext()));
		rp.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		rp.put("shop_status", Config.getShop_STATUS(getApplicationContext()));

		rp.put("order_id", id); 
		rp.put("description", butongyi_tuikaun_yuanying.getText().toString());   //退款拒绝原因
		Log.i("Tag", url + "```");

		client.post(url, rp, new JsonHttpResponseHandler() {

			@Override
			public void onFinish() {
				MyDialog.dgn();
				// onFinish runs after both success and failure, so the details are reloaded and
				// the reason box is cleared either way. Because dgn runs first, the reload's own
				// onStart can open a fresh wait dialog.
				dingdan_tuikaun_xinxi();
				butongyi_tuikaun_yuanying.setText("");
				super.onFinish();
			}

			@Override
			public void onStart() {

				MyDialog.dg(ShenQing_TuiKuanActivity.this, "请等待···");
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				Log.i("Tag", "" + response);

				String info = response.optString("info");
				
				Toast.makeText(getApplicationContext(), info, 300).show();

				
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		
		dingdan_tuikaun_xinxi();
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // 统计页面
		MobclickAgent.onPause(this); // 统计时长

	}

}
