/*
 * Withdraws balance: the user enters an amount and a trade password, chooses a receiving account
 * from a dialog whose rows are loaded from the server, and confirms with a POST. The chosen
 * account id and its row position are kept in fields, so the picker and the submit share that
 * state, and the position is highlighted again each time the dialog reloads. Links open the
 * password-recovery and add-card screens. Each request's status field drives the result: "1"
 * succeeds, "0" reports the server's text, and "-1" opens the exit dialog.
 */
package com.renbetia.organization.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.YuETiXian_SKZHAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.YuETiXian;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.view.JsonHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class YuETiXianActivity extends BaseActivity implements View.OnClickListener {
TextView wangji_mima;
EditText  jine_edit,mima_edit;
Button zjcz_queding_btn;
/**
 * Position of the last picked account. It starts at 0, so the first row is highlighted before any
 * pick, and each new adapter gets this value again after a reload.
 */
int yuETiXian_SKZHIndex;
/**
 * Id of the picked account, sent as cards_id. It stays null until a row in the dialog is tapped.
 */
String shoukaunzhanghuid;
TextView shoukuanzhanghu_yinghangkahao,dianji_tinaji_tv;
ListView skzhlistView;
YuETiXian_SKZHAdapter yuETiXian_SKZHAdapter;
/**
 * Replaced by each successful account fetch. Row taps in the dialog index into whatever list the
 * latest reply stored.
 */
List<YuETiXian> list=new ArrayList<YuETiXian>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate=true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yue_tixian_layout);
		tex_con.setText("余额提现");
		
		wangji_mima=(TextView) findViewById(R.id.wangji_mima);
		wangji_mima.setOnClickListener(this);
		dianji_tinaji_tv=(TextView) findViewById(R.id.dianji_tinaji_tv);
		dianji_tinaji_tv.setOnClickListener(this);
		// Html.fromHtml turns the u tags into an underline, so both links look clickable.
		wangji_mima.setText(Html.fromHtml("<u>忘记密码</u>"));
		dianji_tinaji_tv.setText(Html.fromHtml("<u>点击添加</u>"));
		jine_edit=(EditText) findViewById(R.id.jine_edit);
		mima_edit=(EditText) findViewById(R.id.mima_edit);
		zjcz_queding_btn=(Button) findViewById(R.id.zjcz_queding_btn);
		zjcz_queding_btn.setOnClickListener(this);
		shoukuanzhanghu_yinghangkahao=(TextView) findViewById(R.id.shoukuanzhanghu_yinghangkahao);
		shoukuanzhanghu_yinghangkahao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;
		case R.id.wangji_mima:
			Intent intent =new Intent(getApplicationContext(),ZhaohuimimaActivity.class);
			intent.putExtra("Mima","Jiaoyi");
			startActivity(intent);
			break;
		case R.id.shoukuanzhanghu_yinghangkahao://点击弹出选择对话框
			// A new dialog and list view are built on every tap. Every tap also refetches the
			// accounts into the new list view.
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			Window window = dlg.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// A dim amount of 0 leaves the screen behind the dialog undimmed.
			lp.dimAmount = 0.0f;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			dlg.show();
			dlg.setCanceledOnTouchOutside(true); 
			// The custom layout is set after show(), because the dialog puts in its own content
			// when it is first shown and would replace a layout set earlier. The list view can
			// only be found once this layout is in place.
			window.setContentView(R.layout.fenlei_paixu_pop_layout);
			skzhlistView = (ListView) window.findViewById(R.id.list_paixu);
			// The fetch is asynchronous, so the listener below is attached before any rows arrive.
			// The reply fills skzhlistView, which now points at this tap's dialog.
			shoukaun_zhanghao_liebiao();//数据
			skzhlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					shoukaunzhanghuid=list.get(position).getId();
					// The assignment inside the call stores the new position in the field and
					// passes it to the adapter in one step.
					yuETiXian_SKZHAdapter.setSeclection(yuETiXian_SKZHIndex = position); 
		        	yuETiXian_SKZHAdapter.notifyDataSetChanged(); //更新数据；
		        	shoukuanzhanghu_yinghangkahao.setText(list.get(position).getTitle());
		        	// The card number is written last, so it is the text left on the label.
		        	shoukuanzhanghu_yinghangkahao.setText(list.get(position).getBank_num());
					dlg.dismiss();
				}
			});
			break;
		case R.id.dianji_tinaji_tv:
			Intent intent2 =new Intent(getApplicationContext(),TianJia_YHKActivity.class);
			startActivity(intent2);
			break;
		case R.id.zjcz_queding_btn:
			tijiaotixain_post();
			break;
		default:
			break;
		}
	}
	private void shoukaun_zhanghao_liebiao(){
		String url;
		url=Config.webServer_zhaoqun+"Appusercommon/Balance/recharge";
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		// The same type value is sent again by tijiaotixain_post.
		String type="3";
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));//用户ID
		params.put("key", Config.getTOKEY(getApplicationContext()));//KEY
		params.put("type", type);//类型
		params.put("home_shop_id",Config.getHOME_SHOP_ID(getApplicationContext()));//商铺ID	
		params.put("shop_status",Config.getShop_STATUS(getApplicationContext()));//商铺状态 
		Log.d("Tag", url+"```");
		client.get(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				Log.i("Tag", response+"");
				String status=response.optString("status");
				if (status.equals("1")) {
					JsonHttp jsons = new JsonHttp();
					list = jsons.shoukuanzhanghu_liebiao(response);
					yuETiXian_SKZHAdapter=new YuETiXian_SKZHAdapter(getApplicationContext(), list);
					skzhlistView.setAdapter(yuETiXian_SKZHAdapter);
					// The saved position is reapplied to each new adapter, so reopening the dialog
					// shows the earlier pick. If the new list is shorter, the saved index can
					// point past its end.
					yuETiXian_SKZHAdapter.setSeclection(yuETiXian_SKZHIndex);
				}else if (status.equals("0")) {
					String info=response.optString("info");
					Toast mToast=Toast.makeText(getApplicationContext(), info+"",2);
					mToast.show();
				}else if (status.equals("-1")) {
					ShowDialog sd=new ShowDialog();
					sd.showExitDialog(YuETiXianActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}
			@Override
			public void onStart() {
				MyDialog.dg(YuETiXianActivity.this, "等待中");
				super.onStart();
			}	
		});
	}
	/**
	 * Reads the amount and password at tap time and sends them as typed, with no local check, so
	 * the server's status alone decides the result. The info text is shown for every status. "1"
	 * closes the screen and "-1" opens the exit dialog.
	 */
	private void tijiaotixain_post(){
		String url;
		url=Config.webServer_zhaoqun+"Appusercommon/Balance/update_money_record";
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		String jine=jine_edit.getText().toString();
		String mima=mima_edit.getText().toString();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));//用户ID
		params.put("key", Config.getTOKEY(getApplicationContext()));//KEY
		params.put("type", "3");//类型
		params.put("home_shop_id",Config.getHOME_SHOP_ID(getApplicationContext()));//商铺ID	
		params.put("shop_status",Config.getShop_STATUS(getApplicationContext()));//商铺状态
		params.put("drawals_money", jine);//提现金额
		params.put("dealpassword", mima);//交易密码
		// Null if no account was picked in the dialog.
		params.put("cards_id", shoukaunzhanghuid);//收款账户ID
		client.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				String status=response.optString("status");
				String info=response.optString("info");
				Toast mToast=Toast.makeText(getApplicationContext(), info+"",2);
				mToast.show();
				if (status.equals("1")) {
					finish();
				}else if (status.equals("-1")) {
					ShowDialog sd=new ShowDialog();
					sd.showExitDialog(YuETiXianActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				// The request may have reached the server even though no usable reply came back,
				// so the message sends the user to the income and expense records instead of
				// inviting a second submit.
				Toast.makeText(getApplicationContext(), "提现请求失败，请在收支明细中查看是否已提交", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// No answer at all, or an error answer in JSON.
				Toast.makeText(getApplicationContext(), "提现请求失败，请在收支明细中查看是否已提交", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinish() {
				// Closes the waiting dialog opened in onStart, after success and after either
				// failure callback.
				MyDialog.dgn();
				super.onFinish();
			}
			@Override
			public void onStart() {
				MyDialog.dg(YuETiXianActivity.this, "等待中");
				super.onStart();
			}	
		});
		
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}


}
