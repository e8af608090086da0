/*
 * Runs the sign-in screen. The user picks one of two account types, enters a phone number and
 * password, and the login button posts them to the server. On status "1", the returned profile is
 * cached through Config and DataService, a login log is posted on a background thread, and the
 * chat SDK login runs with the chat account and password from the response. The chat callbacks
 * then either open FragmentActivity or, when the starting intent carried a Config.GoLogin extra,
 * return result code 1000 and finish. The type field, set by the selector buttons, and mUserInfo,
 * filled by the HTTP success handler, are the state these steps share.
 */
package com.renbetia.organization.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.nbang.DemoHXSDKHelper;
import com.easemob.nbang.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.UserInfo;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.dialog.SVProgressHUD;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.fragmentdemo.FragmentActivity;
import com.renbetia.organization.loction.LocationPoint;
import com.renbetia.organization.netdata.JsonLoader;
import com.renbetia.organization.util.DataService;
import com.renbetia.organization.util.DrawableUtils;
import com.renbetia.organization.util.ToolUtils;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	
	/**
	 * Request code passed to getJsonParam to select the login-log parameter set; its value matters
	 * only as a match for that switch.
	 */
	private final int PraamsaddLoginLog = 104;
	
	
	
	/** 登录 按钮 **/
	@ViewInject(R.id.btn_login)
	Button btn_login;
	/** 注册 按钮 **/
	@ViewInject(R.id.btn_regist)
	Button btn_regist;
	/** 找回密码 按钮 **/
	@ViewInject(R.id.text_forgetpass)
	TextView text_forgetpass;
	/** 译者登陆 按钮 **/
	@ViewInject(R.id.btn_ranslator)
	Button  btn_ranslator;
	/** 商家登录  按钮 **/
	@ViewInject(R.id.btn_translation_company)
	Button  btn_translation_company;
	
	/** 手机号输入框 **/
	@ViewInject(R.id.edit_tel)
	EditText edit_tel;
	/** 密码输入框 **/
	@ViewInject(R.id.edit_pass)
	EditText edit_pass;
	
	/** 清空 按钮 **/
	@ViewInject(R.id.img_delete_tel)
	ImageView img_delete_tel;
	/** 清空 按钮 **/
	@ViewInject(R.id.img_delete_pass)
	ImageView img_delete_pass;
	
	/**
	 * Read from the application in onCreate; getJsonParam reads its longitude and latitude when
	 * the login log is built.
	 */
	LocationPoint mLocationPoint=null;
	
	/**
	 * Account type sent with the login request, "2" for translator and "3" for merchant as set by
	 * the selector buttons; it stays "2" until the merchant button is tapped.
	 */
	String type = "2";
	private UserInfo mUserInfo;
	/**
	 * Null when the extra is absent; when empty, a finished chat login opens the main screen,
	 * otherwise the activity returns result 1000 and finishes.
	 */
	public String IntentType = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wode_denglu_layout);
		// instance must be assigned before injection, because the annotated views are injected
		// into it and inview reads them straight after.
		instance =this;
		ViewUtils.inject(instance);
		mLocationPoint = EaseMobApplication.getInstance().mLocationPoint();
		IntentType = getIntent().getStringExtra(Config.GoLogin);
		inview();
	}

	private void inview() {
		// Prefills the phone field with the name cached by an earlier successful login through
		// cacheNAME below.
		if(!ToolUtils.isEmpty(Config.getNAME(instance))){
			edit_tel.setText(Config.getNAME(instance));
		}
		DrawableUtils.clearEdit(edit_tel, img_delete_tel);
		DrawableUtils.clearEdit(edit_pass, img_delete_pass);
		
	}
	
	@OnClick(value={R.id.btn_login,R.id.btn_regist,R.id.text_forgetpass,R.id.btn_ranslator,R.id.btn_translation_company})
	public void mOnClick(View v){
		// The two selector cases only change type and swap the highlight styles; nothing is sent
		// until btn_login is tapped.
		switch (v.getId()) {
		case R.id.btn_ranslator:
			type = "2";
			btn_ranslator.setTextColor(Color.rgb(0xff, 0x73, 0x02));
			btn_ranslator.setBackgroundResource(R.drawable.denglu_press);
			btn_translation_company.setTextColor(Color.WHITE);
			btn_translation_company.setBackgroundResource(R.drawable.denglu_normal);
			btn_login.setText("译者登录");
			break;
		case R.id.btn_translation_company:
			type = "3";
			btn_translation_company.setTextColor(Color.rgb(0xff, 0x73, 0x02));
			btn_translation_company.setBackgroundResource(R.drawable.denglu_press);
			btn_ranslator.setTextColor(Color.WHITE);
			btn_ranslator.setBackgroundResource(R.drawable.denglu_normal);
			btn_login.setText("商家登录");
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.text_forgetpass:
			Intent login_intent = new Intent(getApplicationContext(), ZhaohuimimaActivity.class);
			login_intent.putExtra("Mima", "Deng");
			startActivity(login_intent);
			break;
		case R.id.btn_regist:
			Intent intent=new Intent(getApplicationContext(), ZhucheActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	private void login() {
		// The fields are sent as typed with no local checks, so an empty field reaches the server
		// as an empty string.
		final String url = Config.webServer_zhaoqun + "Appusercommon/Login/index/";
		Log.e("login", "url"+url);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("apptype", Config.apptype);
		params.put("username", edit_tel.getText().toString());
		params.put("password", edit_pass.getText().toString());
		final  String device_token = Config.device_token;
		params.put("device_token", device_token);
		
		Log.i("Tag", url + "```");
		
		// Callback order is onStart, which shows the progress HUD and disables the button, then
		// onSuccess or onFailure, then onFinish, which hides the HUD and re-enables it.
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// On a failed status the "info" value is shown as the error text; on success the
				// same key holds the profile object read below.
				String msg = response.optString("info");
				// optString yields an empty string for a missing key, so a reply without status is
				// treated as a failed login.
				if (response.optString("status").equals("1")) {
					JSONObject userinfo = response.optJSONObject("info");
					String home_member_id = userinfo.optString("home_member_id");
					/// 昵称  
					String nickname = userinfo.optString("nickname");
					/// 密钥
					String login_time = userinfo.optString("login_time");
					/// 余额 
					String balance = userinfo.optString("balance");
					/// 可提现余额 
					String withdrawals = userinfo.optString("withdrawals");
					/// 商家id
					String home_shop_id = userinfo.optString("home_shop_id");
					/// 头像
					String header_src = userinfo.optString("header_src");
					
					/// 商家审核状态
					String shop_status = userinfo.optString("shop_status");
					/// 环信密码
					String easemobChatToke = userinfo.optString("passwd");
					/// 环信账号
					String easemobAccount = userinfo.optString("userName");
					
					// A new UserInfo is built for each successful login and stored in DataService;
					// loginEasemob reads the chat account and password from it.
					mUserInfo = new UserInfo();
					if (easemobAccount != null) {
						mUserInfo.setEasemobAccount(easemobAccount);
					}
					if (easemobChatToke != null) {
						mUserInfo.setEasemobChatToken(easemobChatToke);
					}
					if (header_src != null) {
						mUserInfo.setAvatar(header_src);
					}
					if (mUserInfo != null) {
					DataService.setUserInfo(mUserInfo);
					}
					
					/// 等于2 译者表  等于3 商家表
					String type = userinfo.optString("type");
					// home_member_id is cached as the uid and login_time as the key; getJsonParam
					// reads both back, so these writes must come before addLoginLog.
					Config.cacheUID(getApplicationContext(), home_member_id);
					Config.cacheNAME(getApplicationContext(), edit_tel.getText().toString());
					
					Config.cacheTOKEY(getApplicationContext(), login_time);
					Config.cacheBALANCE(getApplicationContext(), balance);
					Config.cacheWITHDRAWALS(getApplicationContext(), withdrawals);
					Config.cacheHOME_SHOP_ID(getApplicationContext(), home_shop_id);
					Config.cacheShop_STATUS(getApplicationContext(), shop_status);
					Config.cacheLogin_STATUS(getApplicationContext(), true);
					Config.cacheType(getApplicationContext(), type);
					
					// addLoginLog returns at once, so the chat login starts without waiting for
					// the log post.
					addLoginLog();
					loginEasemob();
				} else {
					Toast.makeText(getApplicationContext(), msg + "", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}


			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
				// HUD dismissal is posted to the UI thread.
				LoginActivity.this.runOnUiThread(new Runnable() {
				    public void run() {
				    	if (SVProgressHUD.isShowing(instance)) {
				    		SVProgressHUD.dismissanim(instance);
				    	}
				    }
				});
				// The button is restored after every request, successful or not, so the user can
				// retry.
				btn_login.setEnabled(true);
				btn_login.setText("登录");
			}

			@Override
			public void onStart() {
				SVProgressHUD.showWithStatus(instance, "登录中...");
				super.onStart();
				btn_login.setEnabled(false);
				btn_login.setText("登录中");
			}
		});
	}
	
	/**
	 * Parameters are built on the calling thread because they need the Context and location; only
	 * the POST runs on the new thread, its body is just logged, and any exception is printed and
	 * dropped.
	 */
	public void addLoginLog() {
			final String url = Config.webServer_zhaoqun
					+ "Appusercommon/Login/addLoginLog";
		final List<BasicNameValuePair> params = getJsonParam(PraamsaddLoginLog);

		new Thread() {
			public void run() {

				String result;
				try {
					result = JsonLoader.postLoader(url, params, null).getBodyString();
					Log.e("addLoginLog", "addLoginLog"+result);
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();

	}
	/**
	 * Returns an empty list for any code other than PraamsaddLoginLog.
	 */
	public List<BasicNameValuePair> getJsonParam(int ParamDate) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		switch (ParamDate) {
		// 登录日志
		case PraamsaddLoginLog:

			params.add(new BasicNameValuePair("apptype", Config.apptype));
				params.add(new BasicNameValuePair("key", Config.getTOKEY(getApplicationContext())));
			params.add(new BasicNameValuePair("member_id", Config.getUid(getApplicationContext())));
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The telephony device ID is sent as content, alongside the push device token.
			String clientId = telephonyManager.getDeviceId();
			params.add(new BasicNameValuePair("device_token", Config.device_token));
			params.add(new BasicNameValuePair("content", clientId));
			// Coordinates are converted to decimal strings by concatenation.
			params.add(new BasicNameValuePair("lng", mLocationPoint.getLongitude() + ""));
			params.add(new BasicNameValuePair("lat", mLocationPoint.getLatitude() + ""));



			break;

		default:
			break;
		}
		return params;

	}
	
		/**
		 * Finishing after starting the main screen removes the login screen from the back stack.
		 */
		public void SuccessIntent(){
			Intent intent = new Intent(LoginActivity.this, FragmentActivity.class);
			startActivity(intent);
			finish();
		}
	

	private void loginEasemob() {
		// Returns without navigating when the server gave no chat account or password; the profile
		// is already cached and onFinish has reset the button, so the user stays on this screen.
		if (TextUtils.isEmpty(mUserInfo.getEasemobAccount()) || TextUtils.isEmpty(mUserInfo.getEasemobToken())) {
			return;
		}
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		// UI work inside these callbacks is posted through runOnUiThread.
		EMChatManager.getInstance().login(mUserInfo.getEasemobAccount(), mUserInfo.getEasemobToken(), new EMCallBack() {
			@Override
			public void onSuccess() {
				// Keeps the chat credentials on the application object after the SDK accepts them.
				EaseMobApplication.getInstance().setUserName(mUserInfo.getEasemobAccount());
				EaseMobApplication.getInstance().setPassword(mUserInfo.getEasemobToken());
				// If loading groups, conversations or the built-in contacts throws, the HUD is
				// dismissed, the chat session is logged out on the UI thread, and the method
				// returns without leaving the screen.
				try {
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					initializeContacts();
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							if (SVProgressHUD.isShowing(instance)) {
								SVProgressHUD.dismiss(instance);
							}
							DemoHXSDKHelper.getInstance().logout(true, null);
						}
					});
					return;
				}
				// A failed nickname update is only logged and does not stop navigation.
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(EaseMobApplication.currentUserNick.trim());
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				
				if (!LoginActivity.this.instance.isFinishing()) {
					if (SVProgressHUD.isShowing(LoginActivity.this.instance)) {
						
				    	runOnUiThread(new Runnable() {
							public void run() {
				    			if (SVProgressHUD.isShowing(instance)) {
						    		SVProgressHUD.dismissanim(instance);
						    	}
							}
						});
					}
				}
				// Same branch as in onError, so both chat success and chat error leave this
				// screen.
				if(ToolUtils.isEmpty(IntentType)){
					SuccessIntent();
				}else{
					Intent intent = new Intent();
					setResult(1000, intent);
					finish();
				}

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				// Shows the failure text with the SDK message and then navigates as on success, so
				// a chat login error does not block entry once the server login has succeeded.
				runOnUiThread(new Runnable() {
					public void run() {
						SVProgressHUD.dismiss(instance);
						Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
			
						if(ToolUtils.isEmpty(IntentType)){
							SuccessIntent();
						}else{
							Intent intent = new Intent();
							setResult(1000, intent);
							finish();
						}
					}
				});
			}
		});
		
	}

	/**
	 * Builds the three fixed entries for new friends, groups and robots, keyed by their usernames
	 * with nicks from string resources, then stores the map in memory through the helper and saves
	 * its values through UserDao.
	 */
	private void initializeContacts() {
		Map<String, User> userlist = new HashMap<String, User>();
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);
		
		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(instance);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses the same name as onPageEnd in onPause so the analytics agent can pair
		// start and end.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press while the HUD shows only dismisses it and returns false without
		// calling super, so the screen stays; otherwise the activity finishes and the event still
		// goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (SVProgressHUD.isShowing(this)) {
				SVProgressHUD.dismiss(this);
				return false;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
