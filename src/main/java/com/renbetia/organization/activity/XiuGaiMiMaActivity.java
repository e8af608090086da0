/*
 * Lets the user change either the account password or the transaction password. Two tabs switch a
 * type field between "0" and "1" to pick which password the submit request targets, and each tab
 * switch clears all three inputs. Picking the transaction tab also posts a status query to the
 * same endpoint, and its reply decides whether the current-password row is shown. Submitting posts
 * the old, new and confirmation values with the type; a status of "1" closes the screen and "-1"
 * shows the exit dialog. Both requests show a waiting dialog and disable the confirm button while
 * they run.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.util.ShowDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 *
 * 类描述：修改密码
 *
 */

public class XiuGaiMiMaActivity extends Activity implements View.OnClickListener {
	/**
	 * danqian_mima, xin_mima and queren_mima are sent as oldPassword, password and
	 * confirmPassword.
	 */
	EditText danqian_mima, xin_mima, queren_mima;
	TextView zhanghao_view, jiaoyi_view, dang;
	TextView back_title_edit,wangji;
	LinearLayout zhanghao_tv, jiaoyi_tv;
	Button queding_mima_btn;
	/**
	 * Sent as the type parameter. It starts at "0", so a submit made before any tab is tapped
	 * targets the account password.
	 */
	String type = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiugai_mima_layout);
		wangji=(TextView)findViewById(R.id.wangji);
		wangji.setOnClickListener(this);
		dang=(TextView)findViewById(R.id.dang);
		danqian_mima = (EditText) findViewById(R.id.danqian_mima);
		xin_mima = (EditText) findViewById(R.id.xin_mima);
		queren_mima = (EditText) findViewById(R.id.queren_mima);
		zhanghao_view = (TextView) findViewById(R.id.zhanghao_view);
		jiaoyi_view = (TextView) findViewById(R.id.jiaoyi_view);

		back_title_edit = (TextView) findViewById(R.id.back_title_edit);

		zhanghao_tv = (LinearLayout) findViewById(R.id.zhanghao_tv);
		zhanghao_tv.setOnClickListener(this);
		jiaoyi_tv = (LinearLayout) findViewById(R.id.jiaoyi_tv);
		jiaoyi_tv.setOnClickListener(this);
		queding_mima_btn=(Button)findViewById(R.id.queding_mima_btn);
		queding_mima_btn.setOnClickListener(this);
		// The title view also acts as the back button: onClick finishes the activity when it is
		// tapped.
		back_title_edit.setText("修改密码");
		back_title_edit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;
		case R.id.zhanghao_tv://账号
			type = "0";
			// The account tab shows dang and danqian_mima again because a transaction-status reply
			// may have hidden them.
			dang.setVisibility(View.VISIBLE);
			danqian_mima.setVisibility(View.VISIBLE);
			zhanghao_view.setVisibility(View.VISIBLE);
			jiaoyi_view.setVisibility(View.GONE);
			wangji.setVisibility(View.GONE);
			danqian_mima.setText("");
			xin_mima.setText("");
			queren_mima.setText("");
			break;
		case R.id.jiaoyi_tv://交易
			type = "1";
			danqian_mima.setText("");
			xin_mima.setText("");
			queren_mima.setText("");
			zhanghao_view.setVisibility(View.GONE);
			jiaoyi_view.setVisibility(View.VISIBLE);
			wangji.setVisibility(View.VISIBLE);
			// The view changes are made first. The current-password row keeps its old visibility
			// until the status reply arrives.
			zhuangtai();
			break;
		case R.id.queding_mima_btn://确定
			xiugai();
			break;
		case R.id.wangji://找回密码
			// The forgot-password link is only visible on the transaction tab, so this extra
			// always names the transaction password.
			Intent it=new Intent(getApplicationContext(),ZhaohuimimaActivity.class);
			it.putExtra("Mima","Jiaoyi");
			startActivity(it);
			break;
		}
	}
	/**
	 * The typed values are sent as they are, even when empty. Any checking is reported through the
	 * reply's info text.
	 */
	private void xiugai() {
		String url = Config.webServer_zhaoqun + "Appusercommon/ChangePassword/index";
		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("oldPassword", danqian_mima.getText().toString());
		params.put("password", xin_mima.getText().toString());
		params.put("confirmPassword", queren_mima.getText().toString());
		// 0 账号密码，1 交易密码
	    params.put("type",type);
		params.put("key", Config.getTOKEY(getApplicationContext()));
		Log.i("Tag", url+"```");
		// The handler's callbacks run on the thread that started the request. That is the UI
		// thread here, so they can change views directly.
		client.post(url, params, new JsonHttpResponseHandler() {
			 @Override  
	            public void onFailure(int statusCode, Header[] headers,  
	                    String responseString, Throwable throwable) {  
	             Log.i("Tag", "88888888");
	                super.onFailure(statusCode, headers, responseString, throwable);  
	            } 
			 @Override
			 public void onSuccess(int statusCode, Header[] headers, JSONObject response){
					Log.i("Tag", response+"llllllllllllll");
					// The info text is toasted for every JSON reply, whatever its status.
					Toast.makeText(getApplicationContext(), response.optString("info") + "", 300).show();
					if (response.optString("status").equals("1")) {
						finish();
					}else if (response.optString("status").equals("-1")) {
						ShowDialog.showExitDialog(XiuGaiMiMaActivity.this);
					}
					super.onSuccess(statusCode, headers, response);
			}
			 @Override
			 public void onFinish() {
					// onFinish runs after both success and failure, so the button is enabled again
					// either way.
					MyDialog.dgn();
					super.onFinish();
					queding_mima_btn.setEnabled(true);
					queding_mima_btn.setText("确定");
			}
			 @Override
				public void onStart() {
					MyDialog.dg(XiuGaiMiMaActivity.this,"请等待···");
					super.onStart();
					// The button is disabled while the request is pending, so repeated taps cannot
					// send a second change.
					queding_mima_btn.setEnabled(false);
					queding_mima_btn.setText("提交中");
			}

		});

	}
	/*
	 * 检验交易密码的状态
	 */
	private void zhuangtai() {
		String url = Config.webServer_zhaoqun + "Appusercommon/ChangePassword/index";
		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("key",Config.getTOKEY(getApplicationContext()));
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("getdp","1");//判断交易密码是否存在
		Log.i("Tag", url+"```");
		client.post(url, params, new JsonHttpResponseHandler() {
			 @Override  
	            public void onFailure(int statusCode, Header[] headers,  
	                    String responseString, Throwable throwable) {  
	             Log.i("Tag", "88888888");
	                super.onFailure(statusCode, headers, responseString, throwable);  
	            } 
			 @Override
			 public void onSuccess(int statusCode, Header[] headers, JSONObject response){
					Log.i("Tag", response+"llllllllllllll");
				 //交易密码是否存在
					if(response.optString("dealPassword").equals("2")){
						dang.setVisibility(View.GONE);
						danqian_mima.setVisibility(View.GONE);
					}else if(response.optString("dealPassword").equals("1")){
						dang.setVisibility(View.VISIBLE);
						danqian_mima.setVisibility(View.VISIBLE);
					}
					super.onSuccess(statusCode, headers, response);
			}
			 @Override
			 public void onFinish() {
					MyDialog.dgn();
					super.onFinish();
					// This uses the same button handling as the submit, so the confirm button is
					// also locked during the status check.
					queding_mima_btn.setEnabled(true);
					queding_mima_btn.setText("确定");
			}
			 @Override
				public void onStart() {
					MyDialog.dg(XiuGaiMiMaActivity.this,"请等待···");
					super.onStart();
					queding_mima_btn.setEnabled(false);
					queding_mima_btn.setText("提交中");
			}

		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page and session analytics are reported on resume and on pause.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
