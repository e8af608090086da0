// Stand-in for the Umeng push SDK's PushAgent: no push service, so starting and enabling do nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static final PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void onAppStart() {
	}

	public void enable() {
	}
}
