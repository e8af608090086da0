/*
 * Drives the phone-number sign-up screen, which registers a user as either of two account types,
 * '2' or '3'. Pressing the code button sends the number to the server through yanzm and starts a
 * 60-second countdown on the main-thread handler. Pressing the finish button checks the fields
 * locally and then calls zhuche. On a successful sign-up, zhuche caches the returned ids and calls
 * login with the same phone and password. login caches the session, stores the chat credentials in
 * DataService, then opens FragmentActivity and closes this screen. registerEasemob depends on
 * mUserInfo, which login sets.
 */
package com.renbetia.organization.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.UserInfo;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.fragmentdemo.FragmentActivity;
import com.renbetia.organization.util.DataService;
import com.renbetia.organization.util.DrawableUtils;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Handles clicks for every interactive view on the screen through one switch on the view id in
 * onClick.
 */
public class ZhucheActivity extends BaseActivity implements View.OnClickListener {
	EditText shoujihao_tv;// 手机号
	EditText mima_tv_edit;// 密码框
	EditText yangzhengma_edit;// 验证码
	EditText queren_mima_edit;// 确认密码
	Button yanzheng_tv;// 获取验证码
	Button wancheng;// 完成
	CheckBox zhuce_tiaokuan_cb;// 用户条款
	TextView delate_sjh_tv;// 清除手机号
	TextView delate_mima1_tv;
	TextView delate_mima2_tv;
	TextView tiaokaun_tv;// 条款
	TextView yizhe;// 译者，商家
	TextView shangjia;// 译者，商家

	private final int count = 60;// 验证码时间；
	/**
	 * Keeps a reference to this activity so the chat-registration callbacks can check isFinishing
	 * before dismissing their dialog.
	 */
	private ZhucheActivity instance;
	/**
	 * Is changed only by the two tab views and is sent as the 'type' parameter to both the
	 * register and login requests, so the account is created and logged in under the same type.
	 * The default '2' matches the initial title set in inview.
	 */
	String typedengludezhi = "2";// 2译者 3商家注册
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate=true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wode_zhuche_layout);
		this.instance = this;
		// inview must run after setContentView, because findViewById returns views only from the
		// inflated layout.
		inview();
	}

	/**
	 * Looks up all views, routes their clicks to onClick and pairs each password or phone box with
	 * its delete view through DrawableUtils.
	 */
	private void inview() {
		// 初始化控件
		tex_con.setText("译者注册");
		wancheng = (Button) findViewById(R.id.wancheng);
		yanzheng_tv = (Button) findViewById(R.id.yanzheng_tv);
		yanzheng_tv.setOnClickListener(this);
		wancheng.setOnClickListener(this);

		shoujihao_tv = (EditText) findViewById(R.id.shoujihao_tv);
		yangzhengma_edit = (EditText) findViewById(R.id.yangzhengma_edit);
		mima_tv_edit = (EditText) findViewById(R.id.mima_tv_edit);
		queren_mima_edit = (EditText) findViewById(R.id.queren_mima_edit);
		zhuce_tiaokuan_cb = (CheckBox) findViewById(R.id.zhuce_tiaokuan_cb);
		delate_sjh_tv = (TextView) findViewById(R.id.delate_sjh_tv);
		delate_mima1_tv = (TextView) findViewById(R.id.delate_mima1_tv);
		delate_mima2_tv = (TextView) findViewById(R.id.delate_mima2_tv);
		tiaokaun_tv = (TextView) findViewById(R.id.tiaokaun_tv);
		tiaokaun_tv.setOnClickListener(this);
		yizhe = (TextView) findViewById(R.id.yizhe);
		yizhe.setOnClickListener(this);
		shangjia = (TextView) findViewById(R.id.shangjia);
		shangjia.setOnClickListener(this);

		// 设置edit的显示与隐藏
		DrawableUtils.clearEdit(shoujihao_tv, delate_sjh_tv);
		DrawableUtils.clearEdit(mima_tv_edit, delate_mima1_tv);
		DrawableUtils.clearEdit(queren_mima_edit, delate_mima2_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yanzheng_tv:
			// 发送验证码
			type = "1";
			// The format check happens before anything else, so an invalid number starts no
			// countdown and sends no request.
			if (ToolUtils.isPhoneNumberValid(shoujihao_tv.getText().toString())) {
				yanzheng_tv.setEnabled(false); // 倒计时结束前不能再点
				// Resets the counter before posting, so a later request counts down from the full
				// 60 again. The first tick fires 1 s later and shows '59秒'.
				second = 60;
				countDownHandler.postDelayed(thread, 1000);
				yanzm();
			} else {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.wancheng:
			// Each check runs in this order: phone, code, terms box, both passwords, then
			// equality. Only the first failure shows a toast, and nothing is sent. The phone
			// format is not checked again here.
			if (!ToolUtils.isEmpty(shoujihao_tv.getText().toString())) {
				if (!ToolUtils.isEmpty(yangzhengma_edit.getText().toString())) {
					if (zhuce_tiaokuan_cb.isChecked()) {
						if (!ToolUtils.isEmpty(mima_tv_edit.getText()
								.toString())
								&& !ToolUtils.isEmpty(queren_mima_edit
										.getText().toString())) {
							// Compares the two password texts exactly, character for character.
							// Equal non-empty text is the only path to zhuche.
							if (mima_tv_edit
									.getText()
									.toString()
									.equals(queren_mima_edit.getText()
											.toString())) {
								zhuche();
							} else {
								Toast.makeText(getApplicationContext(),
										"两次密码输入不一致", 300).show();
							}
						} else {

							Toast.makeText(getApplicationContext(), "请填写密码",
									300).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "请勾选条款", 300)
								.show();
					}
				} else {
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.yizhe:
			// Tab switching only changes the type value, the highlight colours and the title. The
			// typed fields stay as they are.
			typedengludezhi = "2";
			yizhe.setTextColor(Color.rgb(0xff, 0x73, 0x02));
			yizhe.setBackgroundResource(R.drawable.denglu_press);
			shangjia.setTextColor(Color.rgb(0xdd, 0xdd, 0xdd));
			shangjia.setBackgroundResource(R.drawable.zhuce_normal);
			tex_con.setText("译者注册");
			break;
		case R.id.shangjia:
			typedengludezhi = "3";
			shangjia.setTextColor(Color.rgb(0xff, 0x73, 0x02));
			shangjia.setBackgroundResource(R.drawable.denglu_press);
			yizhe.setTextColor(Color.rgb(0xdd, 0xdd, 0xdd));
			yizhe.setBackgroundResource(R.drawable.zhuce_normal);
			tex_con.setText("商家注册");
			break;
		case R.id.tiaokaun_tv:
			Intent intent = new Intent(getApplicationContext(),
					TiaoKuan_ShengMingActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	/**
	 * 注册请求
	 */
	private void zhuche() {
		// Sends every form field to the register endpoint. registerId comes from the last
		// successful yanzm response and stays null if no code request has succeeded yet.
		String url = Config.webServer_zhaoqun + "User/Register/index";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("telephone", shoujihao_tv.getText().toString());// 手机号
		params.put("password", mima_tv_edit.getText().toString());
		params.put("confirmPassword", queren_mima_edit.getText()
				.toString());
		params.put("code", yangzhengma_edit.getText());
		params.put("type", typedengludezhi);
		params.put("registerId", registerid);

		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {

			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {

				super.onFailure(statusCode, headers, responseString, throwable);
			};

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				Log.i("Tag", response + "");

				String msg = response.optString("info");
				String status = response.optString("status");
				// Shows the server's info text whatever the status is. Statuses other than '1' and
				// '-1' only show this toast.
				Toast.makeText(getApplicationContext(), msg, 300).show();
				if (status.equals("1")) {
					JSONObject userinfo = response.optJSONObject("userinfo");
					String home_member_id = userinfo.optString("home_member_id");
					String nickname = userinfo.optString("nickname");
					String login_time = userinfo.optString("login_time");
					String home_shop_id = userinfo.optString("home_shop_id");
					String type = userinfo.optString("type");

					// These values are cached before login runs. login overwrites the id, the name
					// and the token with its own response.
					Config.cacheUID(getApplicationContext(), home_member_id);
					Config.cacheNAME(getApplicationContext(), nickname);
					Config.cacheTOKEY(getApplicationContext(), login_time);
					Config.cacheType(getApplicationContext(), type);

					login();// 登录
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(ZhucheActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			};

			// Re-enables the finish button once the request ends, whether it succeeded or failed,
			// so the user can try again.
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
				wancheng.setEnabled(true);
				wancheng.setText("完成");
			};

			public void onStart() {
				MyDialog.dg(ZhucheActivity.this, "正在加载中");
				super.onStart();
				// Disables the button while the request is in flight, so repeated taps cannot send
				// duplicate registrations.
				wancheng.setEnabled(false);
				wancheng.setText("注册中");

			};
		});

	}

	/**
	 * 请求验证
	 */
	String registerid;// 验证码id
	String code;// 验证码

	/**
	 * Asks the server to send a code to the entered phone. On status '1' it stores registerId for
	 * zhuche and the code the server returns.
	 */
	private void yanzm() {
		String url = Config.webServer_zhaoqun + "User/Register/registerCode";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("account", shoujihao_tv.getText().toString());
		params.put("apptype", Config.apptype);
		// This URL with its query string is built only for the log line below. The request itself
		// is a POST with the same params.
		String lianJie = client.getUrlWithQueryString(true, url, params);
		Log.i("Tag", lianJie + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {

				super.onFailure(statusCode, headers, responseString, throwable);
			};

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				Log.i("Tag", response + "");

				String msg = response.optString("info");
				String status = response.optString("status");
				Toast.makeText(getApplicationContext(), msg, 300).show();
				if (status.equals("1")) {
					// A later successful request replaces the earlier registerId, so zhuche always
					// sends the newest one.
					registerid = response.optString("registerId");
					code = response.optString("code");
				}
				super.onSuccess(statusCode, headers, response);
			};

			public void onFinish() {
				super.onFinish();
			};

			public void onStart() {
				super.onStart();
			};
		});

	}

	int second;
	/**
	 * Created when the activity object is constructed, which happens on the main thread, so the
	 * runnables posted to it run there.
	 */
	Handler countDownHandler = new Handler() {
	};

	// 线程

	private final Thread thread = new Thread() {
		// 倒计时, 最后操作UI要放到主线程.

		@Override
		public void run() {
			// The thread object is never started. It is only posted to countDownHandler as a
			// Runnable, so run executes on the main thread and may touch views. Trace: the counter
			// goes from 60 to 59 and shows '59秒', and each repost lowers it by one. When the
			// counter reaches 0, the else branch restores the button about 60 s after the press.
			second--;
			if (second > 0) {
				// 需要倒计时显示
				yanzheng_tv.setBackgroundResource(R.color.huise);
				yanzheng_tv.setText(second + "秒");
				yanzheng_tv.setTextColor(getResources().getColor(R.color.app_bg));
				yanzheng_tv.setEnabled(false);
				// Reposting itself each second keeps the countdown going. Only the else branch
				// stops it, because that branch does not post again.
				countDownHandler.postDelayed(this, 1000);
			} else {
				// 即倒计时结束设置可点击并显示这些字.
				if (shoujihao_tv.getText().length() == 11) {
					// At zero the button is re-enabled with its original label and colours,
					// whatever the length of the phone number.
					yanzheng_tv.setText("获取验证码");
					yanzheng_tv.setEnabled(true);
					yanzheng_tv.setTextColor(getResources().getColor(R.color.white));
					yanzheng_tv.setBackgroundResource(R.color.lanse);
				} else {
					yanzheng_tv.setText("获取验证码");
					yanzheng_tv.setEnabled(true);
					yanzheng_tv.setTextColor(getResources().getColor(R.color.white));
					yanzheng_tv.setBackgroundResource(R.color.lanse);
				}

			}
		}

	};

	/**
	 * @注册完成
	 */
	UserInfo mUserInfo;

	/**
	 * Logs in with the entered phone and password under the same type used at sign-up. Only status
	 * '1' changes any state. Otherwise nothing happens and the user stays on this screen.
	 */
	private void login() {
		String url = Config.webServer_zhaoqun + "Appusercommon/Login/index";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("type", typedengludezhi);
		params.put("apptype", Config.apptype);
		params.put("username", shoujihao_tv.getText().toString());// 手机号
		params.put("password", mima_tv_edit.getText().toString());
		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			/**
			 * 返回jsonobject
			 */
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				Log.i("Tag", response + "");
				String msg = response.optString("info");
				String status = response.optString("status");
				if (status.equals("1")) {
					// Here the user object is read from the 'info' key, unlike the register
					// response, which uses 'userinfo'.
					JSONObject userinfo = response.optJSONObject("info");
					String home_member_id = userinfo.optString("home_member_id");// 用户id
					String nickname = userinfo.optString("nickname");
					String login_time = userinfo.optString("login_time");// 此处为token
					String balance = userinfo.optString("balance");// 余额
					String withdrawals = userinfo.optString("withdrawals");// 提现账号，返回为false时，没有提现账号。
					String home_shop_id = userinfo.optString("home_shop_id");
					String header_src = userinfo.optString("header_src");
					String shop_status = userinfo.optString("shop_status");

					Config.cacheUID(getApplicationContext(), home_member_id);
					// The cached name is the entered phone number, not the nickname read above.
					Config.cacheNAME(getApplicationContext(), shoujihao_tv.getText().toString());
					Config.cacheTOKEY(getApplicationContext(), login_time);
					Config.cacheBALANCE(getApplicationContext(), balance);
					Config.cacheWITHDRAWALS(getApplicationContext(), withdrawals);
					Config.cacheHOME_SHOP_ID(getApplicationContext(), home_shop_id);
					Config.cacheShop_STATUS(getApplicationContext(), shop_status);
					// Caches the login flag as true after all the session fields, so every field
					// is already cached when the flag is set.
					Config.cacheLogin_STATUS(getApplicationContext(), true);
					mUserInfo = new UserInfo();
					// The chat account and token come from the login response and are saved in
					// DataService through mUserInfo, which registerEasemob reads later.
					String easemobtoken = userinfo.optString("passwd");
					String easemobaccount = userinfo.optString("userName");
					mUserInfo.setAvatar(header_src);
					mUserInfo.setEasemobAccount(easemobaccount);
					mUserInfo.setEasemobChatToken(easemobtoken);
					DataService.setUserInfo(mUserInfo);
					// finish removes this screen from the back stack, so pressing back from
					// FragmentActivity does not return to sign-up.
					Intent intent = new Intent(ZhucheActivity.this, FragmentActivity.class);
					startActivity(intent);
					finish();
				}
				super.onSuccess(statusCode, headers, response);
			}

			// 请求失败的情况
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			// login's onStart shows no dialog, so this only asks MyDialog to dismiss whatever it
			// currently shows.
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

			public void onStart() {
			}
		});
	}

	/**
	 * @环信注册
	 */
	public void registerEasemob() {

		// Needs mUserInfo to be set by a successful login first. Before that it is null, and these
		// checks would throw.
		if (ToolUtils.isEmpty(mUserInfo.getEasemobAccount())) {
			Toast.makeText(this, getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
		} else if (ToolUtils.isEmpty(mUserInfo.getEasemobToken())) {
			Toast.makeText(this, getResources().getString(R.string.Password_cannot_be_empty), Toast.LENGTH_SHORT).show();
		} else if (ToolUtils.isEmpty(mUserInfo.getEasemobToken())) {
			Toast.makeText(this, getResources().getString(R.string.Confirm_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(mUserInfo.getEasemobAccount()) && !TextUtils.isEmpty(mUserInfo.getEasemobToken())) {
			// The progress dialog is shown on the main thread, then the account is created on a
			// background thread because that call blocks.
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage(getResources().getString(R.string.Is_the_registered));
			pd.show();

			new Thread(new Runnable() {
				public void run() {
					try {
						EMChatManager.getInstance().createAccountOnServer(mUserInfo.getEasemobAccount(), mUserInfo.getEasemobToken());
						// The UI work goes back through runOnUiThread, because this code runs on
						// the background thread.
						runOnUiThread(new Runnable() {
							public void run() {
								// Dismisses the dialog only while the activity is alive.
								// Dismissing a dialog attached to a finishing window can throw.
								if (!instance.isFinishing())
									pd.dismiss();
								// 保存用户信息
								DataService.setUserInfo(mUserInfo);
								// 保存成功 返回上层
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.Registered_successfully), Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					} catch (final EaseMobException e) {
						runOnUiThread(new Runnable() {
							public void run() {
								if (!instance.isFinishing())
									pd.dismiss();
								// Error codes the code recognises each pick their own string
								// resource. Any other code shows the generic failure text followed
								// by the exception message.
								int errorCode = e.getErrorCode();
								if (errorCode == -1001) {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
								} else if (errorCode == -1015) {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.User_already_exists), Toast.LENGTH_SHORT).show();
								} else if (errorCode == -1021) {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.registration_failed_without_permission), Toast.LENGTH_SHORT)
											.show();
								} else if (errorCode == -1025) {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.illegal_user_name), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.Registration_failed) + e.getMessage(), Toast.LENGTH_SHORT).show();
								}
								// The activity finishes in both the success path and the failure
								// path.
								finish();
							}
						});
					}
				}
			}).start();
		}

	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("SplashScreen");
		// Reports the resume to Umeng analytics under the page name shown, paired with the onPause
		// call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
