// Stand-in for the Easemob demo's UserDao: keeps the contact list in memory instead of its database.
package com.easemob.chatuidemo.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

public class UserDao {

	private static final Map<String, User> contacts = new LinkedHashMap<String, User>();

	public UserDao(Context context) {
	}

	public void saveContactList(List<User> contactList) {
		synchronized (contacts) {
			contacts.clear();
			for (User user : contactList) {
				contacts.put(user.getUsername(), user);
			}
		}
	}
}
