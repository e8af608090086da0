// Stand-in for the Baidu location SDK's LocationClient: no device; start() reports one location taken from a setting.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	/** The point reported when the system property "location" (lat,lng,province,city,address) is not set. */
	private static final String DEFAULT_LOCATION = "39.9087,116.3975,北京市,北京市,北京市东城区";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	/**
	 * Ignores both; the SDK's client locates with the context and follows the option, such as its
	 * scan span.
	 */
	public LocationClient(Context context, LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Reports the location once, through the main looper, to the listeners registered by then. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		String[] p = System.getProperty("location", DEFAULT_LOCATION).split(",", 5);
		final BDLocation location = new BDLocation(Double.parseDouble(p[0].trim()),
				Double.parseDouble(p[1].trim()), p[2], p[3], p[4]);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
