/*
 * Hosts a chat area whose body swaps between a message-history panel and a contacts panel through
 * a radio group, and overlays a login panel whenever the app's stored login status is false. When
 * the fragment is shown, or when the login screen returns, it logs the chat SDK in if the app is
 * logged in and the SDK is not. It uses the account and token cached in the application's user
 * info and shows a progress dialog meanwhile. On success it loads groups and conversations, stores
 * three fixed contact entries in memory and in the local database, and updates the user's nick.
 * The dialog's cancel listener and the login callbacks share the progressShow flag, so a cancelled
 * login discards its result.
 */
package com.renbetia.organization.fragmentdemo;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.nbang.DemoHXSDKHelper;
import com.easemob.nbang.utils.CommonUtils;
import com.nb.fragment.ChatAllHistoryFragment;
import com.nb.fragment.ChatMainFragment;
import com.renbetia.organization.R;
import com.renbetia.organization.activity.LoginActivity;
import com.renbetia.organization.activity.ZhucheActivity;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.UserInfo;
import com.renbetia.organization.util.down.EaseMobApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯
 */
public class IMFragment extends Fragment {
	/**
	 * The activity's own manager, not a child manager, so the panel transactions share the
	 * activity's back stack.
	 */
	private FragmentManager mFragmentManager;
	/**
	 * Both panels are created once in initView and reused on every tab switch, so their state
	 * follows the instances.
	 */
	private ChatAllHistoryFragment mMsgHistoryFragment;
	private ChatMainFragment mMsgContactorsFragment;

	private RadioGroup mRadioGroup;
	
	/**
	 * Shown only while the stored login status is false; it must be found in initView before
	 * initIsLogin can run.
	 */
	private RelativeLayout mRLayoutLogin;
	private Button mBtnRegister,mBtnLogin;
	/**
	 * Reloaded from the application before each chat login, since the cached user info may change
	 * after the login screen.
	 */
	private UserInfo mUserInfo;
	/**
	 * Set true when a login starts and false when the user cancels the dialog; both callbacks
	 * return early when it is false.
	 */
	private boolean progressShow;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The Easemob login is retried on each show while the app is logged in and the chat SDK
		// is not, with the user info cached at login.
		if(!hidden&& Config.getLogin_STATUS(getActivity())&&!DemoHXSDKHelper.getInstance().isLogined()){
			mUserInfo=EaseMobApplication.getInstance().getUserInfo();
			loginEasemob(mUserInfo.getEasemobAccount(), mUserInfo.getEasemobToken(), mUserInfo);
		}
		if(!hidden){
			initIsLogin();
		}
	}

	// 在Activity提供了onCreateView(), Fragment就会在调用该方法的时候加载该布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_communication,
				container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View view) {
		mFragmentManager = getActivity().getFragmentManager();
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		// 实例化Fragment，并添加到主Fragment中
		mMsgHistoryFragment = new ChatAllHistoryFragment();
		
		mMsgContactorsFragment = new ChatMainFragment();
		// 对于Fragment的切换，一开始需要添加要切换的Fragment
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
				R.anim.slide_out_right, 0, 0);
		// The history panel is the initial body, matching the message tab.
		fragmentTransaction.replace(R.id.mFLayoutBody, mMsgHistoryFragment);
		// 表示将这次事务添加到返回栈中
		fragmentTransaction.addToBackStack(ChatAllHistoryFragment.class.getSimpleName());
		fragmentTransaction.commit();

		mRadioGroup = (RadioGroup) view.findViewById(R.id.mRadioGroup);

		// 为RadioGroup添加事件监听器
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 此处对Fragment的切换需要明确一些概念
						// 1.FragmentActivity中有一个onBackPressed()的回调接口，效果是按照添加的Fragment的顺序返回的
						// 2.对于Fragment管理中，有一个addToBackStack()，该方法会将当前事务添加到返回栈中，通过工具类中有个popBackStack()方法就可以返回前一个Fragment
						//   另外对于onBackPressed()的回调，会首先调用popBackStack()
						// 3.对于同一个Fragment只添加一次，需要在其他Fragment切换中直接使用，需要调用show()(切换中使用)和hide()(切换后使用)，看源码
						FragmentTransaction fragmentTransaction = mFragmentManager
								.beginTransaction();
						// Messages slide in from the left and contacts from the right. Every
						// switch pushes another back-stack entry, so Back steps through the
						// earlier tabs. commitAllowingStateLoss lets a switch go through after the
						// activity has saved its state, without throwing.
						if (checkedId == R.id.mRadioBtnMsg) {
							Log.i(IMFragment.class.getSimpleName(),
									"checked : R.id.mRadioBtnMsg");
							fragmentTransaction
									.setCustomAnimations(R.anim.slide_in_left,
											R.anim.slide_out_right, 0, 0);
							fragmentTransaction.replace(R.id.mFLayoutBody,
									mMsgHistoryFragment);
							fragmentTransaction.addToBackStack(ChatAllHistoryFragment.class.getSimpleName());
							fragmentTransaction.commitAllowingStateLoss();
						} else if (checkedId == R.id.mRadioBtnPersons) {
							Log.i(IMFragment.class.getSimpleName(),
									"checked : R.id.mRadioBtnPersons");
							fragmentTransaction.setCustomAnimations(
									R.anim.slide_in_right,
									R.anim.slide_out_left, 0, 0);
							fragmentTransaction.replace(R.id.mFLayoutBody,
									mMsgContactorsFragment);
							fragmentTransaction.addToBackStack(ChatMainFragment.class.getSimpleName());
							fragmentTransaction.commitAllowingStateLoss();
						} 
					}
				});
		mBtnRegister=(Button) view.findViewById(R.id.mBtnRegister);
		mBtnRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ZhucheActivity.class));
			}
		});
		
		mBtnLogin=(Button) view.findViewById(R.id.mBtnLogin);
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), LoginActivity.class);
				intent.putExtra(Config.GoLogin, Config.GoLogin);
				// Request code 1000 is the one onActivityResult handles.
				startActivityForResult(intent, 1000);
			}
		});
		
		mRLayoutLogin=(RelativeLayout) view.findViewById(R.id.mRLayoutLogin);
		initIsLogin();
	}
	
	/**
	 * Reads the persisted login status on every call, so it reflects logins made on other screens.
	 */
	private void initIsLogin(){
		if(!Config.getLogin_STATUS(getActivity())){
			mRLayoutLogin.setVisibility(View.VISIBLE);
		}else{
			mRLayoutLogin.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An empty account or token does nothing. A missing network only shows a toast, and no dialog
	 * is opened.
	 */
	private void loginEasemob(final String easeAccount,final String easePwd,final UserInfo userInfo) {
		if (!TextUtils.isEmpty(easeAccount) && !TextUtils.isEmpty(easePwd)) {
			if (!CommonUtils.isNetWorkConnected(getActivity())) {
				Toast.makeText(getActivity(), R.string.network_isnot_available,
						Toast.LENGTH_SHORT).show();
				return;
			}
			progressShow = true;
			// The dialog cannot be dismissed by touching outside it, but Back cancels it, which
			// clears progressShow.
			final ProgressDialog pd = new ProgressDialog(getActivity());
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
				}
			});
			pd.setMessage(getString(R.string.Is_landing));
			pd.show();
			EMChatManager.getInstance().login(easeAccount, easePwd,
					new EMCallBack() {
						@Override
						public void onSuccess() {
							// A cancelled login is ignored here, so the credentials are not saved
							// in the application.
							if (!progressShow) {
								return;
							}
							// The chat account and token are kept in the application as the user
							// name and password.
							EaseMobApplication.getInstance().setUserName(easeAccount);
							EaseMobApplication.getInstance().setPassword(easePwd);
							// If loading groups, conversations or contacts throws, the SDK is
							// logged out again on the UI thread and a failure toast is shown, so
							// no half-loaded session stays.
							try {
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance()
										.loadAllConversations();
								initializeContacts();
							} catch (Exception e) {
								e.printStackTrace();
								// 加载失败时退出登录
								getActivity().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										pd.dismiss();
										DemoHXSDKHelper.getInstance().logout(true, null);
										Toast.makeText(getActivity(), R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
									}
								});
								return;
							}
							// 更新当前用户的nickname
							boolean updatenick = EMChatManager.getInstance()
									.updateCurrentUserNick(
											EaseMobApplication.currentUserNick.trim());
							// A failed nick update is only logged and does not fail the login.
							if (!updatenick) {
								Log.e("LoginActivity", "update current user nick fail");
							}
							// Dismissing is skipped while the activity is finishing or once the
							// dialog has closed.
							if (!getActivity().isFinishing() && pd.isShowing()) {
								pd.dismiss();
							}
							if (userInfo == null) {
								userInfo.setEasemobAccount(EaseMobApplication
										.getInstance().getUserInfo()
										.getEasemobAccount());
							} else {
								userInfo.setEasemobAccount(easeAccount);
							}
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(final int code, final String message) {
							if (!progressShow) {
								return;
							}
							// The dialog and toast are handled through runOnUiThread; the SDK's
							// error message is appended to the failure text.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pd.dismiss();
									Toast.makeText(getActivity(),
											getString(R.string.Login_failed)
													+ message, Toast.LENGTH_SHORT)
											.show();
									userInfo.setEasemobAccount(easeAccount);
								}
							});
						}

					});
		}
	}
	
	/**
	 * Seeds the contact list with three fixed entries, each keyed by the same string as its user
	 * name: new-friend requests, group chats and robots. Their nicks come from string resources.
	 * The map goes to the SDK helper's memory and the same entries go to the database through
	 * UserDao.
	 */
	private void initializeContacts() {
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		// The group and robot entries get an empty header; the new-friends entry has none set.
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
		UserDao dao = new UserDao(getActivity());
		// The rows are saved in HashMap value order, which is not the insertion order.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The login button's request; it runs whatever the result code is, since success is read
		// from the stored login status.
		case 1000:
			mUserInfo=EaseMobApplication.getInstance().getUserInfo();
			// The chat login runs only when the app login succeeded but the SDK is not logged in.
			// initIsLogin then hides the login panel either way.
			if (!DemoHXSDKHelper.getInstance().isLogined()&& Config.getLogin_STATUS(getActivity())) {
				loginEasemob(mUserInfo.getEasemobAccount(), mUserInfo.getEasemobToken(), mUserInfo);
			} 
			initIsLogin();
			break;

		default:
			break;
		}
	}

}
