// Stand-in for the Easemob chat SDK's EMChatManager: no chat service; login succeeds for a non-empty account and password.
package com.easemob.chat;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	/** The logged-in account, null when logged out. */
	private volatile String currentUser;
	private String currentUserNick;
	/** Conversations by the other user's name, each its messages; kept in memory, and with no chat service none arrive. */
	private final Map<String, List<String>> conversations = Collections.synchronizedMap(new HashMap<String, List<String>>());

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Called off the main thread, as with the SDK; only an empty name or password is refused. */
	public void createAccountOnServer(String username, String password) throws EaseMobException {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			throw new EaseMobException(-1025, "illegal user name");
		}
	}

	/** Answers on a background thread, as the SDK does; callers go to the UI thread themselves. */
	public void login(final String username, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
					callback.onError(-1005, "invalid user name or password");
					return;
				}
				currentUser = username;
				callback.onSuccess();
			}
		}).start();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void logout() {
		currentUser = null;
		currentUserNick = null;
	}

	/** Conversations live in memory only, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/**
	 * Values are plain string lists; the SDK's map holds conversation objects.
	 */
	public Map<String, List<String>> getAllConversations() {
		return conversations;
	}

	/**
	 * Only stored locally; the SDK's call sends the nick to its server.
	 */
	public boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		currentUserNick = nick;
		return true;
	}
}
