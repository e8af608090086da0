/*
 * Mutable holder for one location fix, filled field by field through setters; coordinates stay 0.0
 * and the city, address and province strings stay null until they are set.
 */
package com.renbetia.organization.loction;

/**
 * 定位结果：经纬度、城市、地址、省份
 */
public class LocationPoint {
	/**
	 * No setter checks ranges; any double is stored as given.
	 */
	private double latitude;
	private double longitude;
	private String city;
	private String address;
	private String province;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
