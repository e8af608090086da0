/*
 * Holds app-wide static settings and the persisted login state. The server base prefixes are
 * derived once in the static initializer from the "server" system property. Per-user values are
 * stored as strings in the private "config" SharedPreferences through the cache and get helpers,
 * and the getters return an empty string when nothing was saved. Order lists are kept only in
 * memory, one per integer state, behind synchronized methods.
 */
package com.renbetia.organization.been;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置：服务器地址、登录信息缓存（SharedPreferences "config"）、订单列表缓存
 */
public class Config {

	/** 服务器根地址，来自系统属性 "server"（默认 http://localhost:8080/），以 "/" 结尾 */
	public static String webServer_zhaoqun;
	public static String webServer_leihu;
	/** 图片、附件地址前缀：服务器返回的路径（如 "Uploads/x.png"）接在后面 */
	public static String img_url;
	/** 充值下单地址 */
	public static String RECHARGE;

	static {
		String server = System.getProperty("server", "http://localhost:8080/");
		// The trailing slash lets callers join relative paths directly: a value ending in a port
		// number gets "/" appended, so img_url + "Uploads/x.png" forms a full path.
		if (!server.endsWith("/"))
			server = server + "/";
		// All the prefixes share one base, and RECHARGE adds a fixed path to it. They are public
		// and not final, so any code can reassign them after this block runs.
		webServer_zhaoqun = server;
		webServer_leihu = server;
		img_url = server;
		RECHARGE = server + "Appusercommon/Recharge/index";
	}

	/** 每个请求带的 apptype */
	public static String apptype = "android";
	/** 既作 Intent 的键也作值 */
	public static String GoLogin = "GoLogin";
	public static String device_token;
	public static int app_hight;
	public static int app_width;

	/**
	 * Every helper opens this same file in private mode, so all keys share one store.
	 */
	private static final String PREFS = "config";

	/**
	 * Saves with commit(), which writes synchronously and blocks the caller until the write
	 * finishes.
	 */
	private static void cache(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	private static String get(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void cacheUID(Context context, String uid) {
		cache(context, "uid", uid);
	}

	public static String getUid(Context context) {
		return get(context, "uid", "");
	}

	public static void cacheNAME(Context context, String name) {
		cache(context, "name", name);
	}

	public static String getNAME(Context context) {
		return get(context, "name", "");
	}

	public static void cacheNICKNAME(Context context, String nickname) {
		cache(context, "nickname", nickname);
	}

	public static String getNICKNAME(Context context) {
		return get(context, "nickname", "");
	}

	public static void cacheTOKEY(Context context, String tokey) {
		cache(context, "tokey", tokey);
	}

	public static String getTOKEY(Context context) {
		return get(context, "tokey", "");
	}

	public static void cacheBALANCE(Context context, String balance) {
		cache(context, "balance", balance);
	}

	public static void cacheWITHDRAWALS(Context context, String withdrawals) {
		cache(context, "withdrawals", withdrawals);
	}

	public static void cacheHOME_SHOP_ID(Context context, String shopId) {
		cache(context, "home_shop_id", shopId);
	}

	public static String getHOME_SHOP_ID(Context context) {
		return get(context, "home_shop_id", "");
	}

	/** 店铺状态 "0" 审核中 "1" 已开通 "2" 冻结 "3" 未开通 */
	public static void cacheShop_STATUS(Context context, String status) {
		cache(context, "shop_status", status);
	}

	public static String getShop_STATUS(Context context) {
		return get(context, "shop_status", "");
	}

	/**
	 * This overload lets a caller tell an unsaved status apart from a saved one, since the other
	 * getter returns an empty string in both cases.
	 */
	public static String getShop_STATUS(Context context, String defValue) {
		return get(context, "shop_status", defValue);
	}

	/**
	 * This value is stored as a boolean rather than through cache(), so it must be read with
	 * getLogin_STATUS; reading the key as a string throws ClassCastException. It reads false until
	 * it is first set.
	 */
	public static void cacheLogin_STATUS(Context context, boolean login) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("login_status", login).commit();
	}

	public static boolean getLogin_STATUS(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("login_status", false);
	}

	/** "2" 译者 "3" 商家 */
	public static void cacheType(Context context, String type) {
		cache(context, "type", type);
	}

	public static String getType(Context context) {
		return get(context, "type", "");
	}

	// 订单列表缓存，每个状态一份（存副本）
	private static final Map<Integer, List<Dingdan>> orderLists = new HashMap<Integer, List<Dingdan>>();

	/**
	 * Stores a copy, so later changes to the caller's list do not reach the cache. A second call
	 * for the same state replaces the earlier copy.
	 */
	public static synchronized void cacheOrderList(List<Dingdan> list, int state) {
		orderLists.put(state, new ArrayList<Dingdan>(list));
	}

	/**
	 * Returns null for a state that was never cached. Otherwise it returns the stored copy itself,
	 * so removeList changes show up in lists obtained earlier.
	 */
	public static synchronized List<Dingdan> getOrderList(int state) {
		return orderLists.get(state);
	}

	/**
	 * Out-of-range positions and uncached states are ignored, so a stale index does nothing.
	 * Example: with 3 cached orders, position 3 is skipped and position 2 removes the last order.
	 */
	public static synchronized void removeList(int state, int position) {
		List<Dingdan> list = orderLists.get(state);
		if (list != null && position >= 0 && position < list.size())
			list.remove(position);
	}
}
