// Stand-in for the Baidu map search SDK's GeoCoder: no map service; it answers from a small table of cities.
package com.baidu.mapapi.search.geocode;

import java.util.HashMap;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

	/** City name without "市" to its point. */
	private static final Map<String, LatLng> CITIES = new HashMap<String, LatLng>();
	static {
		CITIES.put("北京", new LatLng(39.9087, 116.3975));
		CITIES.put("上海", new LatLng(31.2304, 121.4737));
		CITIES.put("天津", new LatLng(39.0842, 117.2009));
		CITIES.put("重庆", new LatLng(29.5630, 106.5516));
		CITIES.put("广州", new LatLng(23.1291, 113.2644));
		CITIES.put("深圳", new LatLng(22.5431, 114.0579));
		CITIES.put("杭州", new LatLng(30.2741, 120.1551));
		CITIES.put("南京", new LatLng(32.0603, 118.7969));
		CITIES.put("武汉", new LatLng(30.5928, 114.3055));
		CITIES.put("长沙", new LatLng(28.2282, 112.9388));
		CITIES.put("成都", new LatLng(30.5728, 104.0668));
		CITIES.put("西安", new LatLng(34.3416, 108.9398));
		CITIES.put("长春", new LatLng(43.8171, 125.3235));
		CITIES.put("吉林", new LatLng(43.8378, 126.5494));
	}

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Answers through the main looper: the city's point, else the address's, else RESULT_NOT_FOUND. */
	public boolean geocode(GeoCodeOption option) {
		LatLng point = find(option.city);
		if (point == null) {
			point = find(option.address);
		}
		final GeoCodeResult result = new GeoCodeResult(point);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		// Always true here; the SDK's geocode returns whether the request was sent.
		return true;
	}

	/**
	 * A street address matches only if it is just a table city; the SDK geocodes full addresses.
	 */
	private static LatLng find(String name) {
		if (name == null) {
			return null;
		}
		name = name.trim();
		if (name.endsWith("市")) {
			name = name.substring(0, name.length() - 1);
		}
		return CITIES.get(name);
	}

	/** Answers still pending are dropped. */
	public void destroy() {
		listener = null;
	}
}
