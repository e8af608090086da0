// Stand-in for the Umeng push SDK's UmengRegistrar: no push service, so the device never registers.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	/** "" as the SDK gives while the device is not registered. */
	public static String getRegistrationId(Context context) {
		return "";
	}
}
