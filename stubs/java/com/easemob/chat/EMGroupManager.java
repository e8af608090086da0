// Stand-in for the Easemob chat SDK's EMGroupManager: no chat service, so no groups to load.
package com.easemob.chat;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
