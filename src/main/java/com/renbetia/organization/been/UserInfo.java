/*
 * Holds ten public String fields about a user and implements Parcelable, so an instance can be
 * passed between Android components inside a Parcel. writeToParcel writes the fields in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in the same
 * order. Because the fields are public, they can be changed directly as well as through the
 * setters.
 */
package com.renbetia.organization.been;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable {
	public String id;
	public String telephone;
	public String avatar;
	public String loginTime;
	public String balance;
	public String orderCount;
	public String favoritesNum;
	public String integration;
	public String easemobAccount;
	public String easemobChatToken;

	/**
	 * Leaves every field null.
	 */
	public UserInfo() {
		super();
	}

	public String getId() {
		return id;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public String getBalance() {
		return balance;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public String getFavoritesNum() {
		return favoritesNum;
	}

	public String getIntegration() {
		return integration;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	public void setFavoritesNum(String favoritesNum) {
		this.favoritesNum = favoritesNum;
	}

	public void setIntegration(String integration) {
		this.integration = integration;
	}

	public String getEasemobAccount() {
		return easemobAccount;
	}

	public void setEasemobAccount(String easemobAccount) {
		this.easemobAccount = easemobAccount;
	}

	public void setEasemobChatToken(String easemobChatToken) {
		this.easemobChatToken = easemobChatToken;
	}

	/**
	 * Returns easemobChatToken even though this getter's name differs from the field and setter
	 * names.
	 */
	public String getEasemobToken() {
		return easemobChatToken;
	}

	@Override
	public int describeContents() {
		// Zero tells Parcelable that no special objects such as file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor field for
		// field; a Parcel carries no field names, so moving or adding one write without the
		// matching read shifts every later value into the wrong field.
		dest.writeString(id);
		dest.writeString(telephone);
		dest.writeString(avatar);
		dest.writeString(loginTime);
		dest.writeString(balance);
		dest.writeString(orderCount);
		dest.writeString(favoritesNum);
		dest.writeString(integration);
		dest.writeString(easemobAccount);
		dest.writeString(easemobChatToken);
	}

	/**
	 * Android finds this field by the name CREATOR when rebuilding instances, so it must stay
	 * public, static and final.
	 */
	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	/**
	 * Private, so outside code rebuilds instances from a Parcel only through CREATOR; each
	 * readString consumes the next value in writeToParcel's order.
	 */
	private UserInfo(Parcel in) {
		this.id = in.readString();
		this.telephone = in.readString();
		this.avatar = in.readString();
		this.loginTime = in.readString();
		this.balance = in.readString();
		this.orderCount = in.readString();
		this.favoritesNum = in.readString();
		this.integration = in.readString();
		this.easemobAccount = in.readString();
		this.easemobChatToken = in.readString();
	}

	public UserInfo(String id, String telephone, String avatar, String loginTime, String balance, String orderCount,
			String favoritesNum, String integration, String easemobAccount, String easemobChatToken) {
		super();
		this.id = id;
		this.telephone = telephone;
		this.avatar = avatar;
		this.loginTime = loginTime;
		this.balance = balance;
		this.orderCount = orderCount;
		this.favoritesNum = favoritesNum;
		this.integration = integration;
		this.easemobAccount = easemobAccount;
		this.easemobChatToken = easemobChatToken;
	}
	
}
