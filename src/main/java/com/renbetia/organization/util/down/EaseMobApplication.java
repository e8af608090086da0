/*
 * Holds process-wide state for the app: the singleton instance set in onCreate, a lazily loaded
 * user and location, one image loader and a concurrent file table. getInstance returns null until
 * onCreate has run, so static helpers such as ViewUtil.shortM and DrawableUtils.createView depend
 * on it having run. The user and location getters load from DataService on first use and cache the
 * result; their setters replace only the cached copy.
 */
package com.renbetia.organization.util.down;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.renbetia.organization.Imageloader.ImageLoader;
import com.renbetia.organization.been.Order_Details;
import com.renbetia.organization.been.UserInfo;
import com.renbetia.organization.loction.LocationPoint;
import com.renbetia.organization.util.DataService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用：保存当前用户、定位、图片加载器和下载文件表
 */
public class EaseMobApplication extends Application {
	private static EaseMobApplication instance;
	/** 当前用户的环信昵称 */
	public static String currentUserNick = "";

	private String userName;
	private String password;
	private UserInfo userInfo;
	private LocationPoint locationPoint;
	private ImageLoader imageLoader;
	// 文件名 -> 下载信息，DownFileTask 在后台线程写入
	private final Map<String, Order_Details.Tran> fileMap = new ConcurrentHashMap<String, Order_Details.Tran>();

	public static EaseMobApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance works for everything that runs after this line.
		instance = this;
		// The map SDK is initialised once per process with the application context.
		SDKInitializer.initialize(getApplicationContext());
		imageLoader = new ImageLoader();
	}

	/** 环信账号 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** 环信密码 */
	public void setPassword(String password) {
		this.password = password;
	}

	public UserInfo getUserInfo() {
		// A null from DataService is not cached, so every call tries the load again.
		if (userInfo == null)
			userInfo = DataService.getUserInfo();
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public LocationPoint mLocationPoint() {
		// Same lazy load as getUserInfo: a null result is retried on the next call.
		if (locationPoint == null)
			locationPoint = DataService.getLocationPoint();
		return locationPoint;
	}

	public void setLocationPoint(LocationPoint locationPoint) {
		this.locationPoint = locationPoint;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public Map<String, Order_Details.Tran> getFileMap() {
		return fileMap;
	}
}
