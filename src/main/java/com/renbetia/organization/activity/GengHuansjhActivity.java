/*
 * Changes the account's phone number in two requests. Tapping the code label posts the typed
 * number to the code endpoint. On status "1" it keeps the returned update_code and update_phone
 * and runs a 60-second countdown on the label through a Handler. The confirm button posts those
 * kept values with the typed number, the typed code and the session fields from Config. On "1" it
 * caches the new number and closes the screen, and a "-1" from either request opens the exit
 * dialog.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.util.ShowDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * 更换手机号码
 * 
 * 
 * */
public class GengHuansjhActivity extends Activity implements View.OnClickListener {

	TextView back_title_edit;

	TextView shoujihao;

	TextView yanzhengma_tv;
	/**
	 * Created during field setup, so it posts the countdown runnable to the thread that builds the
	 * activity.
	 */
	Handler handler = new Handler();

	EditText shoujihao_edit;
	EditText yzm_edit;
	Button yanzheng_btn;
	/**
	 * code and old are set only by a status "1" reply from yanzm. They stay null if genhuan runs
	 * before a code has been received.
	 */
	String code;
	String old;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genghuan_shoujihao_layout);

		shoujihao = (TextView) findViewById(R.id.shoujihao);
		// onResume runs after this and replaces the text with Config.getNAME, which is the value
		// genhuan caches.
		shoujihao.setText(Config.getNICKNAME(getApplicationContext()));

		yanzhengma_tv = (TextView) findViewById(R.id.yzma_sjh);
		yanzhengma_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// No second request while one is under way; a sent code's countdown keeps it off.
				yanzhengma_tv.setClickable(false);
				yanzm();

			}
		});

		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		shoujihao_edit = (EditText) findViewById(R.id.shoujihao_edit);
		yzm_edit = (EditText) findViewById(R.id.yzm_edit);
		yanzheng_btn = (Button) findViewById(R.id.yanzheng_btn);
		yanzheng_btn.setOnClickListener(this);

		back_title_edit.setText("更换手机号码");
		back_title_edit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;

		case R.id.yanzheng_btn:
			genhuan();

			break;

		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 * */
	private void yanzm() {
		String url = Config.webServer_zhaoqun
				+ "Appusercommon/ChangeTelephone/registerCode";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// The account sent is the new number from the edit field, not the number currently shown.
		params.put("account", shoujihao_edit.getText().toString());
		params.put("apptype", Config.apptype);
		// The full URL with its query string is built only for logging; the request below posts
		// the params separately.
		String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url, params);
		Log.i("Tag", lianJie + "```");

		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				yanzhengma_tv.setClickable(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failure with a JSON body is forwarded to the string overload, so the code
				// label is re-enabled for both kinds of failure.
				onFailure(statusCode, headers, (String) null, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				Log.i("Tag", response + "");
				String msg = response.optString("info");
				String status = response.optString("status");
				Toast.makeText(getApplicationContext(), msg, 300)
						.show();

				// The label becomes clickable again for every status other than "1". On "1" the
				// countdown keeps it disabled until it ends.
				yanzhengma_tv.setClickable(!status.equals("1"));
				if (status.equals("1")) {
					// The countdown starts one second after a successful request, and only one runs.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 1000);
					code = response.optString("update_code");
					old = response.optString("update_phone");

				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(GengHuansjhActivity.this);

				}

				super.onSuccess(statusCode, headers, response);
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
	 * 更换手机号码
	 * */
	private void genhuan() {
		String url = Config.webServer_zhaoqun
				+ "Appusercommon/ChangeTelephone/index";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("update_code", code);
		params.put("update_phone", old);
		params.put("newPhone", shoujihao_edit.getText().toString());
		params.put("code", yzm_edit.getText().toString());

		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_shop_id",
				Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("shop_status",
				Config.getShop_STATUS(getApplicationContext()));

		params.put("apptype", Config.apptype);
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
				String msg = response.optString("info");
				String status = response.optString("status");
				// Every reply's info text is shown, whether or not the change succeeded.
				Toast.makeText(getApplicationContext(), msg, 300)
						.show();

				if (status.equals("1")) {
					// Stores the new number under the NAME key, which onResume of this screen
					// reads for display.
					Config.cacheNAME(getApplicationContext(),
							shoujihao_edit.getText().toString());
					finish();

				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(GengHuansjhActivity.this);

				}

				super.onSuccess(statusCode, headers, response);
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
	 * Shared by all countdown runs and reset to 60 only when a countdown reaches its end.
	 */
	private int count = 60;// 验证码倒计时剩余秒数

	Runnable runnable = new Runnable() { // 每秒更新一次倒计时

		@Override
		public void run() {
			// Trace: the first run lowers 60 to 59 and shows 59. The run after the one that shows
			// 0 takes the else branch, restores the label text, makes it clickable and resets
			// count. The countdown therefore displays 59 down to 0.
			if (count > 0) {
				yanzhengma_tv.setClickable(false);
				count--;
				yanzhengma_tv.setText("剩余" + count + "秒");
				handler.postDelayed(this, 1000);
			} else if (count == 0) {
				yanzhengma_tv.setText("获取验证码");
				yanzhengma_tv.setClickable(true);
				count = 60;

			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(GengHuansjhActivity.this); // 统计时长
		// The cached NAME value is what the screen finally shows. On the first display it replaces
		// the nickname set in onCreate.
		shoujihao.setText(Config.getNAME(getApplicationContext()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(GengHuansjhActivity.this); // 统计时长
	}
}
