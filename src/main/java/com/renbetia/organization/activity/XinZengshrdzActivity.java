/*
 * Lets the user create an address record: three text views open cascading pick lists loaded from
 * the getArea endpoint, and a button posts the whole form to the update endpoint. Each list
 * request sends the id chosen one level up, or "0" for the first level. The chosen ids live in
 * sf_id, cs_id and dq_id, where "0" means nothing picked yet. Opening a higher level's list resets
 * the levels below it, so the lists must be filled in order, and xinz_2, xinz_3 and tijiao stop
 * with a toast while a needed id is still "0". Every request calls MyDialog.dg in onStart and
 * MyDialog.dgn in onFinish.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.WodeCityAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Wod_city;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.view.JsonHttp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class XinZengshrdzActivity extends Activity implements OnClickListener{
	TextView back_title_edit,shengfen,chengshi,diqu;
	Button shiyongbaocun_btn;
	/**
	 * Each popup is rebuilt on every successful load and stored here so that its own item click
	 * handler can dismiss it.
	 */
	private PopupWindow pop0,pop1,pop2;
	EditText taitou_bieming,xingming,dianhua,dizhi,youbian;
	CheckBox cb_morendizhi;
	WodeCityAdapter fenLeiPaixuAdapter1,fenLeiPaixuAdapter2,fenLeiPaixuAdapter3;
	/**
	 * These hold the rows of the three lists. Each one is replaced by the parsed response when its
	 * list loads, and item clicks index into whatever list is current.
	 */
	List<Wod_city> sf=new ArrayList<Wod_city>();
	List<Wod_city> cs=new ArrayList<Wod_city>();
	List<Wod_city> dq=new ArrayList<Wod_city>();
	/**
	 * These are the selected ids per level. "0" marks no selection and is also the parent id sent
	 * for the first level, so every guard compares against it.
	 */
	String sf_id="0";
	String cs_id="0";
	String dq_id="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinzeng_shrxx_layout);
		back_title_edit=(TextView) findViewById(R.id.back_title_edit);
		shiyongbaocun_btn=(Button) findViewById(R.id.shiyongbaocun_btn);
		shiyongbaocun_btn.setOnClickListener(this);
		back_title_edit.setText("新建收获地址");
		back_title_edit.setOnClickListener(this);
		shengfen=(TextView) findViewById(R.id.shengfen);
		chengshi=(TextView) findViewById(R.id.chengshi);
		diqu=(TextView) findViewById(R.id.diqu);
		taitou_bieming=(EditText) findViewById(R.id.taitou_bieming);
		xingming=(EditText) findViewById(R.id.xingming);
		dianhua=(EditText) findViewById(R.id.dianhua);
		dizhi=(EditText) findViewById(R.id.dizhi);
		youbian=(EditText) findViewById(R.id.youbian);
		cb_morendizhi=(CheckBox) findViewById(R.id.cb_morendizhi);
		// Tapping any of the three views routes through onClick to the matching loader.
		shengfen.setOnClickListener(this);
		chengshi.setOnClickListener(this);
		diqu.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;
		// A new first-level choice makes the second and third levels stale, so their labels and
		// ids go back to the unset state before the first-level list is fetched. Without this
		// reset, tijiao could post a lower-level id that belongs to an earlier parent.
		case R.id.shengfen:
			chengshi.setText("请选择");
			diqu.setText("请选择");
			cs_id="0";
			dq_id="0";
			xinz_1();
			break;
		case R.id.chengshi:
			// Only the third level depends on the second, so only it is reset here.
			diqu.setText("请选择");
			dq_id="0";
			xinz_2();
			break;
		// Nothing sits below the third level, so no reset is needed.
		case R.id.diqu:
			xinz_3();
			break;
		case R.id.shiyongbaocun_btn:
			tijiao();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Posts id "0" to getArea to fetch the first-level list, then shows it in a dropdown under
	 * shengfen.
	 */
	private void xinz_1() {
		String url=Config.webServer_zhaoqun+"Appusercommon/Address/getArea";
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("id", "0");
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		// The query-string form is built only for the log line; the request itself is a POST of
		// the same params.
		String lianJie = client.getUrlWithQueryString(true, url, params);
		Log.i("Tag", lianJie+"```");
		client.post(url,params,new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response+"");
				// A fresh view and ListView are inflated on each load, so every open builds a new
				// popup rather than reusing pop0.
				View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.fenlei_paixu_pop_layout, null);
				ListView list_paixu=(ListView) view.findViewById(R.id.list_paixu);

				JsonHttp jsonHttp=new JsonHttp();
				// Reassigning sf here makes the click handler below read the same rows that the
				// adapter displays.
				sf=jsonHttp.wode_s(response);
				fenLeiPaixuAdapter1=new WodeCityAdapter(getApplicationContext(), sf);
				list_paixu.setAdapter(fenLeiPaixuAdapter1);
				list_paixu.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						shengfen.setText(sf.get(position).getName());
						// Storing the id is what lets xinz_2 and tijiao proceed; the label is only
						// for display.
						sf_id=sf.get(position).getId();
						fenLeiPaixuAdapter1.setSeclection(position);
						fenLeiPaixuAdapter1.notifyDataSetChanged();
						pop0.dismiss();
					}
				});
				// A focusable popup with a background drawable and outside touches enabled closes
				// when the user taps outside it.
				pop0=new PopupWindow(view,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,true);
				pop0.setBackgroundDrawable(new BitmapDrawable());
				pop0.setOutsideTouchable(true);
				pop0.setFocusable(true);
				// The popup is anchored below shengfen's bottom-left corner, shifted 5 pixels to
				// the right.
				pop0.showAsDropDown(shengfen, 5, 0);

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFinish() {
				// onFinish runs after either success or failure, so the wait dialog is cleared in
				// both cases.
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(XinZengshrdzActivity.this, "请等待···");
				super.onStart();
			}
		});
	}

	private void xinz_2() {
		// A second-level list needs a parent id. For example, on first launch sf_id is still "0",
		// so only the toast appears and no request is sent.
		if (sf_id.equals("0")) {
			Toast.makeText(getApplicationContext(), "请先选择省份", 300).show();
		}else {
			String url=Config.webServer_zhaoqun+"Appusercommon/Address/getArea";
			AsyncHttpClient client=new AsyncHttpClient();
			RequestParams params=new RequestParams();
			params.put("apptype", Config.apptype);
			// The chosen first-level id is the parent id for this query.
			params.put("id", sf_id);
			params.put("home_member_id", Config.getUid(getApplicationContext()));
			String lianJie = client.getUrlWithQueryString(true, url, params);
			Log.i("Tag", lianJie+"```");
			client.post(url,params,new JsonHttpResponseHandler(){


				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Log.i("Tag", response+"");
					View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.fenlei_paixu_pop_layout, null);
					ListView list_paixu=(ListView) view.findViewById(R.id.list_paixu);

					JsonHttp jsonHttp=new JsonHttp();
					cs=jsonHttp.wode_s(response);
					fenLeiPaixuAdapter2=new WodeCityAdapter(getApplicationContext(), cs);
					list_paixu.setAdapter(fenLeiPaixuAdapter2);
					list_paixu.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {

							chengshi.setText(cs.get(position).getName());
							// Setting cs_id unlocks xinz_3; dq_id was already reset to "0" in
							// onClick before this list opened.
							cs_id=cs.get(position).getId();
							fenLeiPaixuAdapter2.setSeclection(position);
							fenLeiPaixuAdapter2.notifyDataSetChanged();
							pop1.dismiss();

						}
					});
					pop1=new PopupWindow(view,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,true);
					pop1.setBackgroundDrawable(new BitmapDrawable());
					pop1.setOutsideTouchable(true);
					pop1.setFocusable(true);
					pop1.showAsDropDown(chengshi, 5, 0);
					super.onSuccess(statusCode, headers, response);
				}
				@Override
				public void onFinish() {
					MyDialog.dgn();
					super.onFinish();
				}

				@Override
				public void onStart() {
					MyDialog.dg(XinZengshrdzActivity.this, "请等待···");
					super.onStart();
				}
			});
		}
	}
	
	private void xinz_3() {
		// The checks run in order, so a missing first level is reported before a missing second
		// level.
		if (sf_id.equals("0")) {
			Toast.makeText(getApplicationContext(), "请先选择省份", 300).show();
		}else if (cs_id.equals("0")) {
			Toast.makeText(getApplicationContext(), "请先选择城市", 300).show();
		}else {
			String url=Config.webServer_zhaoqun+"Appusercommon/Address/getArea";
			AsyncHttpClient client=new AsyncHttpClient();
			RequestParams params=new RequestParams();
			params.put("apptype", Config.apptype);
			// The chosen second-level id is the parent id for the third-level query.
			params.put("id", cs_id);
			params.put("home_member_id", Config.getUid(getApplicationContext()));
			String lianJie = client.getUrlWithQueryString(true, url, params);
			Log.i("Tag", lianJie+"```");
			client.post(url,params,new JsonHttpResponseHandler(){


				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Log.i("Tag", response+"");
					View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.fenlei_paixu_pop_layout, null);
					ListView list_paixu=(ListView) view.findViewById(R.id.list_paixu);

					JsonHttp jsonHttp=new JsonHttp();
					dq=jsonHttp.wode_s(response);
					fenLeiPaixuAdapter3=new WodeCityAdapter(getApplicationContext(), dq);
					list_paixu.setAdapter(fenLeiPaixuAdapter3);
					list_paixu.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {

							diqu.setText(dq.get(position).getName());
							// A non-"0" dq_id is the last condition tijiao needs before it
							// submits.
							dq_id=dq.get(position).getId();
							fenLeiPaixuAdapter3.setSeclection(position);
							fenLeiPaixuAdapter3.notifyDataSetChanged();
							pop2.dismiss();

						}
					});
					pop2=new PopupWindow(view,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,true);
					pop2.setBackgroundDrawable(new BitmapDrawable());
					pop2.setOutsideTouchable(true);
					pop2.setFocusable(true);
					pop2.showAsDropDown(diqu, 5, 0);
					super.onSuccess(statusCode, headers, response);
				}
				@Override
				public void onFinish() {
					MyDialog.dgn();
					super.onFinish();
				}

				@Override
				public void onStart() {
					MyDialog.dg(XinZengshrdzActivity.this, "请等待···");
					super.onStart();
				}
			});
		}
	}
	
	
	
	
	
	/**
	 * Checks that all three ids are set, collects the form fields and posts them to update. The
	 * text fields are sent exactly as typed, with no checks in this method.
	 */
	private void tijiao() {
		if (sf_id.equals("0")) {
			Toast.makeText(getApplicationContext(), "请先选择省份", 300).show();
		}else if (cs_id.equals("0")) {
			Toast.makeText(getApplicationContext(), "请先选择城市", 300).show();
		}else if (dq_id.equals("0")) {
			Toast.makeText(getApplicationContext(), "请先选择地区", 300).show();
		}else {
			String url=Config.webServer_zhaoqun+"Appusercommon/Address/update";
			AsyncHttpClient client=new AsyncHttpClient();
			RequestParams params=new RequestParams();
			params.put("apptype", Config.apptype);
			params.put("home_member_id", Config.getUid(getApplicationContext()));
			params.put("title", taitou_bieming.getText().toString());
			params.put("username", xingming.getText().toString());
			params.put("phone_number", dianhua.getText().toString());
			params.put("postalcode", youbian.getText().toString());
			params.put("detailed_address", dizhi.getText().toString());
			// default_address is added only when the box is checked; when it is unchecked, the key
			// is not sent at all.
			if (cb_morendizhi.isChecked()) {
				params.put("default_address", "1");
			}
			// The ids are sent, not the displayed names, so the labels can differ from what is
			// stored only if the ids were never set.
			params.put("province", sf_id);
			params.put("city", cs_id);
			params.put("area", dq_id);

			String lianJie = client.getUrlWithQueryString(true, url, params);
			Log.i("Tag", lianJie+"```");
			client.post(url,params,new JsonHttpResponseHandler(){


				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Log.i("Tag", response+"");
					// The server's info text is shown whatever the status is.
					Toast.makeText(getApplicationContext(), response.optString("info"), 300).show();
					// Status "1" closes the screen, and "-1" calls ShowDialog.showExitDialog. Any
					// other status leaves the form open so the user can edit and submit again.
					if (response.optString("status").equals("1")) {
						finish();
					}else if (response.optString("status").equals("-1")) {
						ShowDialog.showExitDialog(XinZengshrdzActivity.this);
					}
					super.onSuccess(statusCode, headers, response);
				}
				@Override
				public void onFinish() {
					MyDialog.dgn();
					super.onFinish();
					// Because this runs in onFinish, the button is re-enabled and its label
					// restored after a failure as well as after a success.
					shiyongbaocun_btn.setEnabled(true);
					shiyongbaocun_btn.setText("新建收获地址");
				}

				@Override
				public void onStart() {
					MyDialog.dg(XinZengshrdzActivity.this, "请等待···");
					super.onStart();
					// The button stays disabled while the request is in flight, which blocks a
					// second submission until onFinish runs.
					shiyongbaocun_btn.setEnabled(false);
					shiyongbaocun_btn.setText("提交中");
				}
			});
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
