// Stand-in for the Easemob demo's HXSDKHelper: the app-wide chat helper (login state, logout).
package com.easemob.applib.controller;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.nbang.DemoHXSDKHelper;

public class HXSDKHelper {

	private static HXSDKHelper me;

	protected HXSDKHelper() {
		me = this;
	}

	/** The app's helper is the demo one; it is made on first use. */
	public static synchronized HXSDKHelper getInstance() {
		if (me == null) {
			new DemoHXSDKHelper();
		}
		return me;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// Answers at once on the caller's thread; the SDK's logout answers asynchronously.
		EMChatManager.getInstance().logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
