// Stand-in for the Easemob demo's DemoHXSDKHelper: the chat helper that also holds the contact list in memory.
package com.easemob.nbang;

import java.util.Map;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;

public class DemoHXSDKHelper extends HXSDKHelper {

	private Map<String, User> contactList;

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/**
	 * Null until set; the demo's helper loads it from its database.
	 */
	public Map<String, User> getContactList() {
		return contactList;
	}

	@Override
	public void logout(boolean unbindDeviceToken, com.easemob.EMCallBack callback) {
		contactList = null;
		super.logout(unbindDeviceToken, callback);
	}
}
