/*
 * Shows one order's details to a merchant and lets them accept it. init reads the order id and
 * status from the launching Intent and sets the action button from that status. getOrderInfo then
 * fetches the details on a worker thread, parses them with Gson into mOrder_Details and posts
 * ParamOrderInfo to DataHandler, which fills the views on the main thread. Accepting goes through
 * BtnOperation, a confirm dialog and UpdateOrderStates; on success DataHandler gets ParamPickOrder
 * and changes the local status. OrderID and OrderStatus must be set before getJsonParam builds
 * request parameters, so init has to run before either request.
 */
package com.renbetia.organization.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Fujian;
import com.renbetia.organization.been.Order_Details;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.netdata.JsonLoader;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.ToolUtils;
import com.renbetia.organization.view.AppTwoBtnMyDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情
 * 
 * */
public class DingDan_XianfQingActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Holds this activity as the Context and listener given to dialogs, toasts and the Config
	 * lookups. It is set in onCreate before init, which already passes it as a click listener.
	 */
	private DingDan_XianfQingActivity instance;
	/**
	 * These are filled from Intent extras in init. OrderID and OrderStatus feed getJsonParam.
	 * OrderStatus is also set to "9" after a successful accept, which changes what BtnOperation
	 * does on the next tap.
	 */
	String OrderID,ShopID,ProID,OrderStatus,OrderStatusText,zhuangtaizhi;
	/**
	 * Every ViewInject field is filled by ViewUtils.inject in onCreate and is null before that
	 * call, so no method may touch these views earlier.
	 */
	@ViewInject(R.id.layout_order_adress)
	LinearLayout layout_order_adress;

	@ViewInject(R.id.layout_invoice)
	LinearLayout layout_invoice;

	@ViewInject(R.id.text_textnum)
	TextView text_textnum;

	@ViewInject(R.id.text_service_type)
	TextView text_service_type;

	@ViewInject(R.id.layout_service_type)
	LinearLayout layout_service_type;

	@ViewInject(R.id.layout_price)
	LinearLayout layout_price;

	@ViewInject(R.id.text_order_tel)
	TextView text_order_tel;

	@ViewInject(R.id.text_order_name)
	TextView text_order_name;

	@ViewInject(R.id.text_remarks)
	TextView text_remarks;

	@ViewInject(R.id.text_order_adress)
	TextView text_order_adress;

	@ViewInject(R.id.text_invoice_title)
	TextView text_invoice_title;

	@ViewInject(R.id.text_pay_type)
	TextView text_pay_type;

	@ViewInject(R.id.text_invoice)
	TextView text_invoice;

	@ViewInject(R.id.text_servise_con)
	TextView text_servise_con;

	@ViewInject(R.id.text_unit_price)
	TextView text_unit_price;

	@ViewInject(R.id.text_aim_language)
	TextView text_aim_language;

	@ViewInject(R.id.text_source_language)
	TextView text_source_language;

	@ViewInject(R.id.text_order_price)
	TextView text_order_price;

	@ViewInject(R.id.text_order_state)
	TextView text_order_state;

	@ViewInject(R.id.text_allprice)
	TextView text_allprice;

	@ViewInject(R.id.text_enclosure_down)
	TextView text_enclosure_down;

	@ViewInject(R.id.layout_invoicelayout)
	LinearLayout layout_invoicelayout;

	@ViewInject(R.id.layout_downlayout)
	private LinearLayout layout_downlayout;

	@ViewInject(R.id.layout_pay_states)
	private LinearLayout layout_pay_states;

	@ViewInject(R.id.layout_all_price)
	LinearLayout layout_all_price;

	@ViewInject(R.id.text_order_no)
	TextView text_order_no;

	@ViewInject(R.id.text_mail_adress)
	TextView text_mail_adress;

	@ViewInject(R.id.text_time_placeorder_)
	TextView text_time_placeorder_;

	@ViewInject(R.id.text_time_paymoney)
	TextView text_time_paymoney;
	/**
	 * Its label and visibility come only from the OrderStatus switch in init and from the
	 * ParamPickOrder branch of DataHandler.
	 */
	@ViewInject(R.id.btn_Operation)
	Button btn_Operation;
	@ViewInject(R.id.btn_download)
	Button btn_download;
	
	
	/**
	 * Each code serves as both the Handler message "what" and the selector in getJsonParam, so the
	 * two switches must keep using these same constants.
	 */
	private final int ParamOrderInfo = 301;
	private final int ParamPickOrder = 401;

	/**
	 * Written on the worker thread in getOrderInfo and read on the main thread by DataHandler and
	 * Down_Doc. It stays null until a response with status "1" has been parsed.
	 */
	private Order_Details mOrder_Details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdan_xaingqing_layout);
		// Must follow setContentView, because the annotated views are looked up in the content
		// view set just before.
		ViewUtils.inject(this);
		instance = this;
		// init must come before getOrderInfo, since the request parameters read the OrderID and
		// OrderStatus that init takes from the Intent.
		init();
		getOrderInfo();
	}

	@Override
	public void init() {
		tex_con.setText("订单详情");
		// The right-hand title text becomes a link to the order's progress history, handled in
		// onClick.
		tex_right.setText("查看进度");
		tex_right.setOnClickListener(instance);
		Intent intent = getIntent();
		OrderID = intent.getStringExtra("OrderID");
		ShopID = intent.getStringExtra("ShopID");
		ProID = intent.getStringExtra("ProID");
		OrderStatus = intent.getStringExtra("OrderStatus");
		OrderStatusText = intent.getStringExtra("OrderStatusText");
		// OrderStatus must be a decimal integer string; a missing extra or a non-number makes
		// Integer.valueOf throw while the activity starts. Status 2 shows the accept label; 6, 7,
		// 9, 10 and 11 show the upload label; 0 to 5 except 2 hide the button. Any other value,
		// for example 8, keeps the label and visibility from the layout.
		switch (Integer.valueOf(OrderStatus)) {
		case 0:
			btn_Operation.setVisibility(View.GONE);
			break;
		case 1:
			btn_Operation.setVisibility(View.GONE);
			break;
		case 2:
			btn_Operation.setText("确认接单");
			break;
		case 3:
			btn_Operation.setVisibility(View.GONE);
			break;
		case 4:
			btn_Operation.setVisibility(View.GONE);
			break;
		case 5:
			btn_Operation.setVisibility(View.GONE);
			break;
		case 6:
			btn_Operation.setText("上传译稿");
			break;
		case 7:
			btn_Operation.setText("上传译稿");
			break;
		case 9:
			btn_Operation.setText("上传译稿");
			break;
		case 10:
			btn_Operation.setText("上传译稿");
			break;
		case 11:
			btn_Operation.setText("上传译稿");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title's right text is routed here; the two buttons and the attachment text are
		// wired through OnClick annotations instead.
		switch (v.getId()) {
		case R.id.tex_right:
			Intent intent = new Intent(getApplicationContext(),
					LiShi_JiLuActivity.class);
			// The history screen receives the order id under the key "Id", not "OrderID".
			intent.putExtra("Id", OrderID);
			startActivity(intent);
			break;
		}

	}

	public void getOrderInfo() {
		final String url = Config.webServer_zhaoqun+"Appmerchant/Shop/orderDetails/";
		// The parameters are built on the calling thread before the worker starts, so they capture
		// OrderID and OrderStatus as they are at this moment.
		final List<BasicNameValuePair> params = getJsonParam(ParamOrderInfo);
		new Thread() {
			public void run() {
				try {
					// A blocking network read, which is why it runs on its own thread rather than
					// the main thread.
					String result = JsonLoader.getLoader(url, params, null).getBodyString();
					if (!ToolUtils.isEmpty(result)) {
						Log.e("getOrderInfo", "result" + result.toString());
						JSONObject json = new JSONObject(result);
						String status = json.optString("status");
						final String info = json.optString("info");
						// Status "1" means success, and info holds the order as JSON. Status "0"
						// shows info as a toast. "-1" and any other status change nothing on
						// screen.
						if (status.equals("1")) {
							Type data_type = new TypeToken<Order_Details>() {
							}.getType();
							// optString on an object value returns that object's JSON text, which
							// Gson then parses into Order_Details.
							mOrder_Details = new Gson().fromJson(info, data_type);
							Log.e("mOrder_Details", "mOrder_Details"+mOrder_Details.toString());
							// Views may only be changed on the main thread, so the update is
							// handed to DataHandler instead of being done here.
							DataHandler.sendEmptyMessage(ParamOrderInfo);
						} else if (status.equals("-1")) {

						} else if (status.equals("0")) {
							// Toasts must be shown from the UI thread
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(instance, info, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}else{
						MyDialog.dgn();
					}
				} catch (Exception e) {
					// Any network or parse failure is only printed, and the screen keeps whatever
					// the layout showed.
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler DataHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ParamOrderInfo:
				// Reached only after a successful parse; it assumes order_details is present in
				// the response.
				text_order_state.setText(mOrder_Details.getOrder_details().getOrder_status_text());
				text_order_price.setText(mOrder_Details.getOrder_details().getTotal_price()+"元");
				text_source_language.setText(mOrder_Details.getOrder_details().getProduct_language_id_text());
				text_aim_language.setText(mOrder_Details.getOrder_details().getProduct_to_language_id_text());
				text_servise_con.setText(mOrder_Details.getOrder_details().getProduct_type_text());
				// Three product types are told apart by their text: written translation priced per
				// thousand characters, interpretation priced per hour, and trial translation with
				// no price rows. A text matching none of them leaves the type-specific rows as the
				// layout had them.
				if (mOrder_Details.getOrder_details().getProduct_type_text() != null 
						&& mOrder_Details.getOrder_details().getProduct_type_text().toString().equals("笔译服务")) {
					layout_price.setVisibility(View.VISIBLE);
					layout_service_type.setVisibility(View.VISIBLE);
					
					// For example, product_price "80" and qty "3000" show as "80元/千字" and "3000字".
					text_unit_price.setText(mOrder_Details.getOrder_details().getProduct_price()+"元/千字");
					text_service_type.setText("数量");
					text_textnum.setText(mOrder_Details.getOrder_details().getQty()+"字");
					// files_num must be numeric. "2" shows "2个", and "0" hides the whole
					// attachment row.
					if (Integer.valueOf(mOrder_Details.getOrder_details().getFiles_num()) >0) {
						text_enclosure_down.setText(mOrder_Details.getOrder_details().getFiles_num()+"个");
					}else{
						layout_downlayout.setVisibility(View.GONE);
					}
					layout_invoicelayout.setVisibility(View.VISIBLE);
					String is_need_invoice = mOrder_Details.getOrder_details().getIs_need_invoice();
					// Any is_need_invoice value other than "0" or "1" leaves the invoice texts and
					// row unchanged.
					if (is_need_invoice.equals("0")) {
						text_invoice.setText("否");
						layout_invoice.setVisibility(View.GONE);
					} else if (is_need_invoice.equals("1")) {
						text_invoice.setText("要");
						layout_invoice.setVisibility(View.VISIBLE);
						text_invoice_title.setText("字段");
						text_mail_adress.setText("字段");
					}
					// Only the interpretation branch shows the address row; written translation
					// hides it.
					layout_order_adress.setVisibility(View.GONE);
				} else if (mOrder_Details.getOrder_details().getProduct_type_text() != null 
						&& mOrder_Details.getOrder_details().getProduct_type_text().toString().equals("口译服务")) {
					layout_price.setVisibility(View.VISIBLE);
					layout_service_type.setVisibility(View.VISIBLE);
					
					text_unit_price.setText(mOrder_Details.getOrder_details().getProduct_price()+"元/小时");
					text_service_type.setText("服务时长");
					text_textnum.setText(mOrder_Details.getOrder_details().getQty()+"小时");
					// Interpretation orders never offer attachments, whatever files_num holds.
					layout_downlayout.setVisibility(View.GONE);
					layout_invoicelayout.setVisibility(View.VISIBLE);
					layout_order_adress.setVisibility(View.VISIBLE);
					text_order_adress.setText("字段");
					
					String is_need_invoice = mOrder_Details.getOrder_details().getIs_need_invoice();
					if (is_need_invoice.equals("0")) {
						text_invoice.setText("否");
						layout_invoice.setVisibility(View.GONE);
					} else if (is_need_invoice.equals("1")) {
						text_invoice.setText("要");
						layout_invoice.setVisibility(View.VISIBLE);
						text_invoice_title.setText("字段");
						text_mail_adress.setText("字段");
					}
				} else if (mOrder_Details.getOrder_details().getProduct_type_text() != null  
						&& mOrder_Details.getOrder_details().getProduct_type_text().toString().equals("试译服务")) {
					// Trial orders hide the price, quantity, invoice and address rows, and keep
					// only the attachment row when files exist.
					layout_price.setVisibility(View.GONE);
					layout_service_type.setVisibility(View.GONE);
					if (Integer.valueOf(mOrder_Details.getOrder_details().getFiles_num()) >0) {
						text_enclosure_down.setText(mOrder_Details.getOrder_details().getFiles_num()+"个");
					}else{
						layout_downlayout.setVisibility(View.GONE);
					}
					layout_invoicelayout.setVisibility(View.GONE);
					layout_order_adress.setVisibility(View.GONE);
				}
				text_allprice.setText(mOrder_Details.getOrder_details().getTotal_price()+"元");
				text_order_no.setText(mOrder_Details.getOrder_details().getOrder_num());
				text_time_placeorder_.setText(mOrder_Details.getOrder_details().getAdd_time());//下单时间 
				// The payment row appears for every order_status except "0" and "1". With status
				// "2", for example, the pay time is shown, and pay_type "1" selects the second
				// label; any pay_type other than "0" or "1" leaves the label text as it was.
				if (!mOrder_Details.getOrder_details().getOrder_status().equals("1")
						&&!mOrder_Details.getOrder_details().getOrder_status().equals("0")  ) {
					layout_pay_states.setVisibility(View.VISIBLE);
					text_time_paymoney.setText(mOrder_Details.getOrder_details().getPay_time());
					String pay_type = mOrder_Details.getOrder_details().getPay_type();
					if (pay_type.equals("0")) {
						text_pay_type.setText("余额");
					}else if (pay_type.equals("1")) {
						text_pay_type.setText("支付宝");
					}
				}else{
					layout_pay_states.setVisibility(View.GONE);
				}
				
				
				text_order_tel.setText(mOrder_Details.getOrder_details().getTelephone());
				text_order_name.setText(mOrder_Details.getOrder_details().getUsername());
				text_remarks.setText(mOrder_Details.getOrder_details().getDescription());
				break;
			case ParamPickOrder:
				// Only local state changes and nothing is fetched again. The next tap on
				// btn_Operation falls into case 9 and shows the notice dialog instead of the
				// accept dialog again.
				OrderStatus = "9";
				btn_Operation.setText("上传译稿");
				text_order_state.setText("已接单");
				break;
			}
		};

	};

	/**
	 * Builds the form fields for the given request code; an unknown code yields an empty list.
	 * Both lists carry the key token, but the accept request omits the shop fields and order_type.
	 */
	public List<BasicNameValuePair> getJsonParam(int ParamDate) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		switch (ParamDate) {
		case ParamOrderInfo:
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			// The Config getters are read with this activity as Context at the moment the list is
			// built.
			params.add(new BasicNameValuePair("home_member_id", Config.getUid(instance)));
			params.add(new BasicNameValuePair("home_shop_id", Config.getHOME_SHOP_ID(instance)));
			params.add(new BasicNameValuePair("shop_status", Config.getShop_STATUS(instance)));
			params.add(new BasicNameValuePair("order_id", OrderID));
			params.add(new BasicNameValuePair("key", Config.getTOKEY(instance)));
			params.add(new BasicNameValuePair("order_type", OrderStatus));
			break;
		case ParamPickOrder:
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			params.add(new BasicNameValuePair("home_member_id", Config.getUid(instance)));
			params.add(new BasicNameValuePair("order_id", OrderID));
			params.add(new BasicNameValuePair("key", Config.getTOKEY(instance)));
			break;
		}
		return params;
	}

	/**
	 * A second loader for the same endpoint using AsyncHttpClient. It posts the detail fields
	 * without the key token, reads the response by hand rather than through Gson, and writes to
	 * the views directly in its callbacks.
	 */
	private void dingdanxiangqin() {
		String url = Config.webServer_zhaoqun + "Appmerchant/Shop/orderDetails/";
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("apptype", Config.apptype);
		rp.put("home_member_id", Config.getUid(getApplicationContext()));
		rp.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		rp.put("shop_status", Config.getShop_STATUS(getApplicationContext()));
		rp.put("order_id", OrderID);
		rp.put("order_type", OrderStatus);
		// The query-string URL is built only for logging; the request itself is sent as a POST
		// body.
		String u = AsyncHttpClient.getUrlWithQueryString(true, url, rp);
		Log.i("Tag", u + "```");
		httpClient.post(url, rp, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				String infos = response.optString("info");
				if (status.equals("1")) {
					// Here info is read as a JSON object, unlike getOrderInfo, which reads it as
					// text for Gson.
					JSONObject info = response.optJSONObject("info");
					Log.e("dingdanxiangqin", "dingdanxiangqin" + infos);
					JSONObject order_details = info
							.optJSONObject("order_details");
					String order_status = order_details
							.optString("order_status");
					String pay_type = order_details.optString("pay_type");
					String is_need_invoice = order_details
							.optString("is_need_invoice");
					String files_num = order_details.optString("files_num");
					String username = order_details.optString("username");
					String telephone = order_details.optString("telephone");
					String postalcode = order_details.optString("postalcode");
					String title = order_details.optString("title");
					String product_language_id_text = order_details
							.optString("product_language_id_text");
					String product_to_language_id_text = order_details
							.optString("product_to_language_id_text");
					String product_type_text = order_details
							.optString("product_type_text");
					String product_price = order_details
							.optString("product_price");
					String qty = order_details.optString("qty");
					String description = order_details.optString("description");
					String product_level_id_text = order_details
							.optString("product_level_id_text");
					String expected_start_time = order_details
							.optString("expected_start_time");
					String expected_end_time = order_details
							.optString("expected_end_time");

					// order_status codes 0 to 7 each map to a label; any other code leaves the
					// state text unchanged. Code "0" also hides the invoice row.
					if (order_status.equals("0")) { 
						text_order_state.setText("已取消");
						layout_invoice.setVisibility(View.GONE);
					} else if (order_status.equals("1")) { 
						text_order_state.setText("未付款");
					} else if (order_status.equals("2")) { 
						text_order_state.setText("已付款");
					} else if (order_status.equals("3")) { 
						text_order_state.setText("已完成");
					} else if (order_status.equals("4")) { 
						text_order_state.setText("待退款");
					} else if (order_status.equals("5")) { 
						text_order_state.setText("已退款");
					} else if (order_status.equals("6")) { 
						text_order_state.setText("翻译完成订单");
					} else if (order_status.equals("7")) { 
						text_order_state.setText("用户确认");
					}
					if (pay_type.equals("0")) { 
						text_pay_type.setText("余额");
					} else if (pay_type.equals("1")) { 
						text_pay_type.setText("支付宝");
					}
					if (is_need_invoice.equals("0")) { 
						text_invoice.setText("不要");
						layout_invoice.setVisibility(View.GONE);
					} else if (is_need_invoice.equals("1")) { 
						text_invoice.setText("要");
						layout_invoice.setVisibility(View.VISIBLE);
					}
					text_enclosure_down.setText(files_num + "个");
					text_order_name.setText(username);
					text_order_tel.setText(telephone);
					text_order_adress.setText("");// 地址
					text_invoice_title.setText(title);
					text_source_language.setText(product_language_id_text);
					text_aim_language.setText(product_to_language_id_text);
					// The per-thousand-characters unit is applied here whatever the product type
					// is.
					text_unit_price.setText(product_price + "元/千字");
					text_textnum.setText(qty + "千字");
					text_remarks.setText(description);

				} else if (status.equals("-1")) {
					// Status "-1" opens the exit dialog instead of showing the response message.
					ShowDialog.showExitDialog(DingDan_XianfQingActivity.this);
				} else {
					String msg = response.optString("info");
					Toast.makeText(getApplicationContext(), msg, 300).show();
				}
				super.onSuccess(statusCode, headers, response);
			}

			// Turns an array of attachment objects into Fujian values, passing id, order_id, title
			// and save_path in that constructor order. A null array yields an empty list.
			private List<Fujian> getFujianList(JSONArray array) {
				List<Fujian> translate_files = new ArrayList<Fujian>();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jobj = array.optJSONObject(i);
						Fujian mFujian = new Fujian(jobj.optString("id"),
								jobj.optString("order_id"),
								jobj.optString("title"),
								jobj.optString("save_path"));
						translate_files.add(mFujian);
					}
				}
				return translate_files;
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, closing the wait dialog that onStart
				// opened.
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(DingDan_XianfQingActivity.this, "请等待···");
				super.onStart();
			}
		});
	}

	/**
	 * 确定接单
	 * */
	public void UpdateOrderStates() {
		// Acceptance is posted to a different endpoint from the detail request, with the
		// ParamPickOrder field set.
		final String url = Config.webServer_zhaoqun + "Appusercommon/OrderApp/sellerStaus/";
		final List<BasicNameValuePair> params = getJsonParam(ParamPickOrder);
		new Thread() {
			public void run() {
				try {
					String result = JsonLoader.postLoader(url, params, null)
							.getBodyString();
					if (!ToolUtils.isEmpty(result)) {
						Log.e("UpdateOrderStates", "UpdateOrderStates"	+ result);
						JSONObject json = new JSONObject(result);
						String status = json.optString("status");
						// Only status "1" updates the screen; an empty body or any other status is
						// ignored without a message.
						if (status.equals("1")) {
							DataHandler.sendEmptyMessage(ParamPickOrder);
						} 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The activity closes only when both the request code and the result code equal 1000;
		// otherwise the result is just passed on to the superclass.
		if (requestCode == 1000 && resultCode == 1000) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
	
	@OnClick(R.id.text_enclosure_down)
	public void Down_Doc(View v) {
		// Until getOrderInfo has filled mOrder_Details there is nothing to download; files_num must
		// be numeric.
		int downnum = mOrder_Details == null ? 0 : Integer.valueOf(mOrder_Details.getOrder_details().getFiles_num());
		if (downnum>0) {
			Intent intent = new Intent(this,DownLoadDocActivity.class);
			// The attachment list goes to the download screen under the key "listobj"; the cast
			// requires the list object at run time to be Serializable.
			intent.putExtra("listobj", (Serializable)mOrder_Details.getOrder_details().getTranslate_files());
			startActivity(intent);
		}
	}
	
	@OnClick(R.id.btn_Operation)
	public void BtnOperation(View v) {
		// Uses the same numeric OrderStatus rule as init. Status 2 opens the accept dialog; 6, 7,
		// 9, 10 and 11 show a one-button notice; any other status does nothing.
		switch (Integer.valueOf(OrderStatus)) {
		case 2:
			final Dialog dialog = new AppTwoBtnMyDialog(instance, R.style.MyDialog);
			// The dialog is shown first and its child views are looked up afterwards.
			dialog.show();
			TextView text_mycon = (TextView) dialog.findViewById(R.id.text_mycon);
			ImageView img_remove = (ImageView) dialog.findViewById(R.id.img_remove);
			Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
			Button btn_quit = (Button) dialog.findViewById(R.id.btn_quit);
			text_mycon.setText("是否确定接单");
			btn_sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The accept request runs in the background, and the dialog closes right away
					// without waiting for its result.
					UpdateOrderStates();
					dialog.dismiss();
				}
			});

			btn_quit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			img_remove.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			break;
		case 6:
			ToastDialog("暂无此功能，请到N邦翻译官网");
			break;
		case 7:
			ToastDialog("暂无此功能，请到N邦翻译官网");
			break;
		case 9:
			ToastDialog("暂无此功能，请到N邦翻译官网");
			break;
		case 10:
			ToastDialog("暂无此功能，请到N邦翻译官网");
			break;
		case 11:
			ToastDialog("暂无此功能，请到N邦翻译官网");
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Reuses the two-button dialog with the quit button's container hidden, so only the confirm
	 * button and the close icon are visible; each of them just dismisses the dialog.
	 */
	public void ToastDialog(String con) {
		final Dialog dialog = new AppTwoBtnMyDialog(instance, R.style.MyDialog);
		dialog.show();
		TextView text_mycon = (TextView) dialog.findViewById(R.id.text_mycon);
		ImageView img_remove = (ImageView) dialog.findViewById(R.id.img_remove);
		Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		Button btn_quit = (Button) dialog.findViewById(R.id.btn_quit);
		RelativeLayout layout_btn_quit = (RelativeLayout) dialog.findViewById(R.id.layout_btn_quit);
		layout_btn_quit.setVisibility(View.GONE);

		text_mycon.setText(con);
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		btn_quit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		img_remove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPause so that each page start is
		// paired with a page end.
		MobclickAgent.onPageStart("SplashScreen"); 
		MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); 
		MobclickAgent.onPause(this); 
	}

}
