/*
 * Reads and writes local state kept in SharedPreferences files taken from the application
 * singleton: the current location under "data_city", a first-launch flag, and the cached user
 * profile. Each setter writes its keys, commits, and for location and user also hands the object
 * to the application singleton, so the stored and in-memory copies match. Each getter builds a
 * fresh object from the stored strings, so callers get a new instance on every call. The class
 * also holds static city-data lists and a debug dump of region data.
 */
package com.renbetia.organization.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renbetia.organization.been.ChinaData;
import com.renbetia.organization.been.CityModel;
import com.renbetia.organization.been.UserInfo;
import com.renbetia.organization.loction.LocationPoint;
import com.renbetia.organization.util.down.EaseMobApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * @描述：本地数据 
 */
public class DataService {

	/**
	 * Preference file holding only the isFirstIn flag.
	 */
	private static final String Sql_OpenProject_Name = "first_pref";
	/**
	 * Preference file for the user profile; its keys must match between getUserInfo and
	 * setUserInfo.
	 */
	private static final String Sql_OpenUserInfo = "userinfo";
	//jsonString解析完成的数据
	public List<Map<String, ChinaData.DataCity>> chinadatas;
	//当前城市信息pojo集合
	public static List<Map<String, ChinaData>> chinaDataList ;
	/**
	 * Static and shared by every caller in the process; nothing here fills it.
	 */
	public static ArrayList<CityModel> mCityNames;

	/**
	 * Returns null only if no preferences object comes back; otherwise a LocationPoint whose
	 * missing coordinates keep the class default.
	 */
	public static LocationPoint getLocationPoint() {

		SharedPreferences locationPoint = EaseMobApplication.getInstance().getSharedPreferences(
				"data_city", Context.MODE_PRIVATE);
		LocationPoint mLocationPoint = new LocationPoint();

		if (locationPoint != null) {
			String adress = locationPoint.getString("adress", null);
			String city = locationPoint.getString("city", null);
			String latitude = locationPoint.getString("latitude", null);
			String longitude = locationPoint.getString("longitude", null);
			String province = locationPoint.getString("province", null);

			mLocationPoint.setAddress(adress);
			if (latitude != null)
				mLocationPoint.setLatitude(Double.parseDouble(latitude));
			if (longitude != null)
				mLocationPoint.setLongitude(Double.parseDouble(longitude));
			mLocationPoint.setCity(city);
			mLocationPoint.setProvince(province);

		} else {
			mLocationPoint = null;
		}

		return mLocationPoint;
	}

	public static void setLocationPoint(LocationPoint mLocationPoint) {

		SharedPreferences locationpoint = EaseMobApplication.getInstance().getSharedPreferences(
				"data_city", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = locationpoint.edit();

		editor.putString("city", mLocationPoint.getCity());
		editor.putString("adress", mLocationPoint.getAddress());
		// Coordinates are stored as text by concatenation, so 30.25 becomes "30.25", which
		// getLocationPoint parses back with Double.parseDouble.
		editor.putString("latitude", mLocationPoint.getLatitude() + "");
		editor.putString("longitude", mLocationPoint.getLongitude() + "");
		editor.putString("province", mLocationPoint.getProvince());

		// commit writes synchronously, so the file is updated before the application copy is
		// replaced below.
		editor.commit();
		
		// Keeps the application's in-memory location equal to the one just stored.
		EaseMobApplication.getInstance().setLocationPoint(mLocationPoint);

	}

	/**
	 * true: 是第一次开启项目
	 * 
	 * @param mStates
	 */
	public static void setIsFirstOpenProject(boolean mStates) {

		SharedPreferences openPro = EaseMobApplication.getInstance().getSharedPreferences(
				Sql_OpenProject_Name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = openPro.edit();

		editor.putBoolean("isFirstIn", mStates);

		editor.commit();
	}

	/**
	 * 
	 * @return true: 是第一次开启项目
	 */
	public static boolean getIsFirstOpenProject() {

		SharedPreferences openPro = EaseMobApplication.getInstance().getSharedPreferences(
				Sql_OpenProject_Name, Context.MODE_PRIVATE);

		// This true is returned only when no preferences object comes back; with one, a missing
		// key reads as false, so a fresh install reports false until setIsFirstOpenProject(true)
		// is called.
		boolean isFirstIn = true;

		if (openPro != null) {

			isFirstIn = openPro.getBoolean("isFirstIn", false);

		}

		return isFirstIn;
	}

	/**
	 * 缓存用户信息
	 * @return
	 */
	public static UserInfo getUserInfo() {

		// Always returns a UserInfo, never null; each field whose key was never stored is set to
		// null.
		UserInfo mUserInfo = new UserInfo();

		SharedPreferences loadSettings = EaseMobApplication.getInstance().getSharedPreferences(
				Sql_OpenUserInfo, Context.MODE_PRIVATE);

		if (loadSettings != null) {
			String id = loadSettings.getString("id", null);
			String telephone = loadSettings.getString("telephone", null);
			String avatar = loadSettings.getString("avatar", null);
			String loginTime = loadSettings.getString("loginTime", null);
			String balance = loadSettings.getString("balance", null);
			String orderCount = loadSettings.getString("orderCount", null);
			String favoritesNum = loadSettings.getString("favoritesNum", null);
			String integration = loadSettings.getString("integration", null);
			String easemobAccount = loadSettings.getString("easemobAccount", null);
			String easemobChatToken = loadSettings.getString("easemobChatToken", null);

			mUserInfo.setId(id);
			mUserInfo.setTelephone(telephone);
			mUserInfo.setAvatar(avatar);
			mUserInfo.setLoginTime(loginTime);
			mUserInfo.setBalance(balance);
			mUserInfo.setOrderCount(orderCount);
			mUserInfo.setFavoritesNum(favoritesNum);
			mUserInfo.setIntegration(integration);
			mUserInfo.setEasemobAccount(easemobAccount);
			mUserInfo.setEasemobChatToken(easemobChatToken);
		}
		return mUserInfo;
	}
	/**
	 * 输出各地区的城市数据
	 */
	public  static void tranfrom(List<Map<String,List<ChinaData.DataCity>>> chinadatas) {
		// A null or empty list returns at once; otherwise every key and value of each region map
		// is printed to standard output and logged at error level.
		if (null == chinadatas || chinadatas.size()<=0) return;
		for (Map<String,List<ChinaData.DataCity>> area :chinadatas) {
			for(String k : area.keySet()){
				System.out.println(k +" : " + area.get(k));
				Log.e("DataService","DataService"+String.valueOf(area.get(k)));

			}
		}
	}
	/**
	 * 用户信息
	 */
	public static void setUserInfo(UserInfo mUserInfo) {
		SharedPreferences loadSettings = EaseMobApplication.getInstance().getSharedPreferences(
				Sql_OpenUserInfo, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = loadSettings.edit();

		// Each key written here is read back under the same name in getUserInfo.
		editor.putString("id", mUserInfo.getId());
		editor.putString("telephone", mUserInfo.getTelephone());
		editor.putString("avatar", mUserInfo.getAvatar());
		editor.putString("loginTime", mUserInfo.getLoginTime());
		editor.putString("balance", mUserInfo.getBalance());
		editor.putString("orderCount", mUserInfo.getOrderCount());
		editor.putString("favoritesNum", mUserInfo.getFavoritesNum());
		editor.putString("integration", mUserInfo.getIntegration());
		editor.putString("easemobAccount", mUserInfo.getEasemobAccount());
		editor.putString("easemobChatToken", mUserInfo.getEasemobToken());

		editor.commit();
		
		// Keeps the application's in-memory user equal to the one just committed.
		EaseMobApplication.getInstance().setUserInfo(mUserInfo);
		
	}

}
