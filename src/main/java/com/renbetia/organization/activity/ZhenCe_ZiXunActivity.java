/*
 * Shows the policy-consultation screen: onCreate binds the views, then starts three independent
 * async requests to Config.webServer_zhaoqun, one each for a QR-code image path, the announcement
 * list and a contact phone number. Their success callbacks run later and store results in the
 * fields imgurl and kefuString, and onClick reads those fields when the user taps the phone rows
 * or the QR-code row. A dialog therefore shows whatever value the matching response has stored by
 * the time of the tap. A status of "-1" from any of the three endpoints calls
 * ShowDialog.showExitDialog, and onResume/onPause bracket the visible time for MobclickAgent.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.ZhenCe_ZiXunAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.ZhenCe_ZiXun;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.renbetia.organization.view.JsonHttp;
import com.renbetia.organization.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 政策咨询界面
 */
public class ZhenCe_ZiXunActivity extends Activity implements
		View.OnClickListener {
	/**
	 * back_title_edit is the title text and also acts as the back button; dainhua_haoma displays
	 * the number fetched by dianhua(); gonggao opens the full announcement screen.
	 */
	TextView back_title_edit,dainhua_haoma,gonggao;
	ZhenCe_ZiXunAdapter zhenCe_ZiXunAdapter;
	/**
	 * Replaced wholesale by the announcement response, and the row click listener indexes into
	 * this field, so a row position maps into whichever list was last assigned.
	 */
	List<ZhenCe_ZiXun> list;
	ListViewForScrollView zhengce_zixun_list;
	LinearLayout rexian_dianhua_liner,erweima_liner;
	TextView lainxi_women;
	/**
	 * Set only when the contact request returns status "1"; used both as dialog text and as the
	 * number in the tel: URI.
	 */
	String kefuString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhengce_zixun_layout);
		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		gonggao=(TextView) findViewById(R.id.gonggao);
		gonggao.setOnClickListener(this);
		back_title_edit.setText("政策咨询");
		back_title_edit.setOnClickListener(this);
		zhengce_zixun_list=(ListViewForScrollView) findViewById(R.id.zhengce_zixun_list);
		rexian_dianhua_liner=(LinearLayout) findViewById(R.id.rexian_dianhua_liner);
		rexian_dianhua_liner.setOnClickListener(this);
		dainhua_haoma=(TextView) findViewById(R.id.dainhua_haoma);
		erweima_liner=(LinearLayout) findViewById(R.id.erweima_liner);
		erweima_liner.setOnClickListener(this);
		lainxi_women=(TextView) findViewById(R.id.lainxi_women);
		lainxi_women.setOnClickListener(this);
		
		// Starts empty so the field is non-null before the announcement response arrives.
		list = new ArrayList<ZhenCe_ZiXun>();
		// The three requests are asynchronous, so their responses can arrive in any order; only
		// gonggaoliebiao() shows the MyDialog waiting indicator.
		weima();
		gonggaoliebiao();
		dianhua();
	}

	@Override
	public void onClick(View v) {
		// The two phone cases build identical confirmation dialogs, and both dial the same
		// kefuString.
		switch (v.getId()) {
		case R.id.back_title_edit:// 返回
			finish();
			break;
		case R.id.gonggao://进入公告界面
			Intent intent = new Intent(getApplicationContext(),
					ZhenCe_ZiXun_GGActivity.class);
			startActivity(intent);
			break;
		case R.id.lainxi_women://联系我们
			// 自定义对话框参照清理缓存对话框
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			Window w = dialog.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			// A dimAmount of 0 leaves the screen behind the dialog undarkened.
			lp.dimAmount=0.0f;
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setAttributes(lp);
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			w.setContentView(R.layout.clean_dialog);
			Button cancelBtn = (Button) w.findViewById(R.id.cacle_btn);
			Button sureBtn = (Button) w.findViewById(R.id.sure_btn);
			TextView title = (TextView) w.findViewById(R.id.title);
			TextView message = (TextView) w.findViewById(R.id.message);
			title.setText("提示信息");
			sureBtn.setText("确定");
			// Reads kefuString at tap time, so the text reflects the latest contact response.
			message.setText("您是否给" + kefuString + "打电话？");
			
			cancelBtn.setOnClickListener(new View.OnClickListener() {// 取消
						public void onClick(View v) {
							Toast.makeText(getApplicationContext(), "已取消", 300)
							.show();
							dialog.dismiss();		
						}
					});
			sureBtn.setOnClickListener(new View.OnClickListener() {// 拨打电话
						public void onClick(View v) {
							// ACTION_DIAL opens the dialer with the number filled in but does not
							// place the call, so the user still confirms in the dialer.
							Intent dialIntent =  new Intent(Intent.ACTION_DIAL); 
							Uri data = Uri.parse("tel:" + kefuString); 
							dialIntent.setData(data);   
							startActivity(dialIntent);   //内部会去查找那个响应这个动作的Activity，有就自动调用。
							dialog.dismiss();
							
							}
					});
			break;
		// Same dialog and behaviour as the contact-us case above, triggered from the hotline row.
		case R.id.rexian_dianhua_liner://紧急热线
			// 自定义对话框参照清理缓存对话框
			final AlertDialog dialog1 = new AlertDialog.Builder(this).create();
			Window w1 = dialog1.getWindow();
			WindowManager.LayoutParams lp1 = w1.getAttributes();
			lp1.dimAmount=0.0f;
			dialog1.getWindow().setGravity(Gravity.CENTER);
			dialog1.getWindow().setAttributes(lp1);
			dialog1.show();
			dialog1.setCanceledOnTouchOutside(true);
			w1.setContentView(R.layout.clean_dialog);
			Button cancelBtn1 = (Button) w1.findViewById(R.id.cacle_btn);
			Button sureBtn1 = (Button) w1.findViewById(R.id.sure_btn);
			TextView title1 = (TextView) w1.findViewById(R.id.title);
			TextView message1 = (TextView) w1.findViewById(R.id.message);
			title1.setText("提示信息");
			sureBtn1.setText("确定");
			message1.setText("您是否给" + kefuString + "打电话？");
			
			cancelBtn1.setOnClickListener(new View.OnClickListener() {// 取消
						public void onClick(View v) {
							Toast.makeText(getApplicationContext(), "已取消", 300)
							.show();
							dialog1.dismiss();		
						}
					});
			sureBtn1.setOnClickListener(new View.OnClickListener() {// 拨打电话
						public void onClick(View v) {
							Intent dialIntent =  new Intent(Intent.ACTION_DIAL); 
							Uri data = Uri.parse("tel:" + kefuString); 
							dialIntent.setData(data);   
							startActivity(dialIntent);   //内部会去查找那个响应这个动作的Activity，有就自动调用。
							dialog1.dismiss();
							}
					});
			break;
		// The QR image is fetched only when this row is tapped, not when imgurl arrives.
		case R.id.erweima_liner://二维码界面
			final AlertDialog dialog2 = new AlertDialog.Builder(this).create();
			Window w2 = dialog2.getWindow();
			WindowManager.LayoutParams lp2 = w2.getAttributes();
			lp2.dimAmount=0.0f;
			dialog2.getWindow().setGravity(Gravity.CENTER);
			dialog2.getWindow().setAttributes(lp2);
			dialog2.show();
			dialog2.setCanceledOnTouchOutside(true);
			w2.setContentView(R.layout.erweima_dialog);
			ImageView erweima_dialog =(ImageView) w2.findViewById(R.id.erweima_dialog);
			// The app-wide image loader fills the dialog's ImageView asynchronously from
			// Config.img_url joined with the relative path stored by weima().
			EaseMobApplication.getInstance().getImageLoader().addTask(Config.img_url+ imgurl,erweima_dialog);

			break;

		default:
			break;
		}
	}
	 /**
		 * 公告列表（最多显示5条）
		 */
		private void gonggaoliebiao() {
			// POSTs the member and shop credentials from Config; on status "1" JsonHttp parses the
			// response into list, and the adapter shows at most five rows, with a click on a row
			// opening the detail screen.
			String url = Config.webServer_zhaoqun + "AppHome/News/index";
			//设置请求
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("apptype", Config.apptype);//（必填）
			params.put("home_member_id", Config.getUid(getApplicationContext()));//会员id      
			params.put("key", Config.getTOKEY(getApplicationContext()));//密钥      
			params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));//网点id     
			params.put("shop_status", Config.getShop_STATUS(getApplicationContext()));//网点的状态
			// 只记录地址，不记录带密钥的参数
			Log.i("Tag", url+"```");
			// 发起post 参数
			client.post(url, params, new JsonHttpResponseHandler() {
				// 如果成功
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Log.i("Tag", response + "");
					// 解析接口返回Json数据
					String status = response.optString("status");
					// Status "1" fills the list, "0" toasts the server's info text, "-1" opens the
					// exit dialog; any other status changes nothing on screen.
					if (status.equals("1")) {
						JsonHttp jsons = new JsonHttp();
						list = jsons.gonggao_liebiao(response);
						// The anonymous subclass overrides only getCount, so rows beyond the cap
						// are never requested from the adapter.
						zhenCe_ZiXunAdapter= new ZhenCe_ZiXunAdapter(getApplicationContext(), list) {
							public int getCount() {
								// Caps the row count at five: 8 parsed items give 5 rows, 3 items
								// give 3.
								return list.size()<5?list.size():5;
							};
						};
						zhengce_zixun_list.setAdapter(zhenCe_ZiXunAdapter);
						zhengce_zixun_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								Intent intent=new Intent(getApplicationContext(),ZhenCe_ZiXun_GGXQActivity	.class);
								// The detail screen receives the tapped item's id plus the fixed
								// Title "t1".
								intent.putExtra("Id", list.get(position).getId());//id
								intent.putExtra("Title", "t1");
								startActivity(intent);
							}
						});
					} else if (status.equals("0")) {
						String info = response.optString("info");
						Toast.makeText(getApplicationContext(), info + "",2).show();

					} else if (status.equals("-1")) {// 如果是用户身份验证失败的话  就开启用户身份验证失败的Dialog
						ShowDialog dialog = new ShowDialog();
						dialog.showExitDialog(ZhenCe_ZiXunActivity.this);
					}
					super.onSuccess(statusCode, headers, response);
				}

				// 如果失败
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}

				@Override
				public void onFinish() {
					// onFinish runs after both success and failure, so the waiting dialog opened
					// in onStart is always closed.
					MyDialog.dgn();
					super.onFinish();
				}

				@Override
				public void onStart() {
					MyDialog.dg(ZhenCe_ZiXunActivity.this, "等待中");
					super.onStart();
				}
			});
		}
		private void dianhua() {
			// GETs the contact endpoint with only apptype; on status "1" the info object's contact
			// field becomes kefuString and is shown in dainhua_haoma.
			String url = Config.webServer_zhaoqun + "AppHome/Help/contact";
			//设置请求
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("apptype", Config.apptype);//（必填）
			// The full URL is built only for the log line; the request itself passes url and
			// params separately to client.get.
			String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url, params);
			Log.i("Tag", lianJie+"```");
			// 发起get请求
			client.get(url, params, new JsonHttpResponseHandler() {
				// 如果成功
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Log.i("Tag", response + "");
					// 解析接口返回Json数据
					String status = response.optString("status");
					if (status.equals("1")) {
						JSONObject userinfo = response.optJSONObject("info");
						// 存储联系电话
						kefuString = userinfo.optString("contact");
					
						// Shows the number on screen as soon as it arrives, independent of the
						// dialogs that read the same field.
						dainhua_haoma.setText(kefuString);
					} else if (status.equals("-1")) {// 如果是用户身份验证失败的话  就开启用户身份验证失败的Dialog
						ShowDialog dialog = new ShowDialog();
						dialog.showExitDialog(ZhenCe_ZiXunActivity.this);
					}
					super.onSuccess(statusCode, headers, response);
				}

				// 如果失败
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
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
		 * Relative image path stored by weima() and appended to Config.img_url when the QR dialog
		 * opens.
		 */
		String imgurl;
		private void weima() {
			// POSTs apptype to the QR-code endpoint; on status "1" it stores the info object's url
			// field in imgurl and updates no view itself.
			String url = Config.webServer_zhaoqun + "AppHome/index/get_qr_code";
			//设置请求
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("apptype", Config.apptype);//（必填）
			String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url, params);
			Log.i("Tag", lianJie+"```");
			// 发起post 参数
			client.post(url, params, new JsonHttpResponseHandler() {
				// 如果失败
				public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}

				// 如果成功
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Log.i("Tag", response + "22222222");
					// 解析接口返回Json数据
					String status = response.optString("status");
					if (status.equals("1")) {
						JSONObject userinfo=response.optJSONObject("info");
						imgurl=userinfo.optString("url");
						Log.i("Tag", imgurl+"sss");
						}		
					else if (status.equals("-1")) {// 如果是用户身份验证失败的话  就开启用户身份验证失败的Dialog
						ShowDialog dialog = new ShowDialog();
						dialog.showExitDialog(ZhenCe_ZiXunActivity.this);
					}
					super.onSuccess(statusCode, headers, response);
				}

				// 请求完成
				public void onFinish() {
					super.onFinish();
				}

				// 请求开始
				public void onStart() {
					super.onStart();
				}
			});
		}
		/**
		 * Resume and pause pair MobclickAgent page start and end under the same page name, so the
		 * interval between them is recorded as visible time.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			// 用来计算内容界面显示时长（在MobclickAgent.onResume和MobclickAgent.onPause之间统计时长）
			MobclickAgent.onPageStart("SplashScreen"); // 统计页面
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			// 用来计算内容界面显示时长（在MobclickAgent.onResume和MobclickAgent.onPause之间统计时长）
			MobclickAgent.onPageEnd("SplashScreen");
			MobclickAgent.onPause(this);

		}
}
