/*
 * Plain bean for a city: its name and nameSort, the key the city list is ordered by. Both are set
 * through setters because there is no constructor.
 */
package com.renbetia.organization.been;

/**
 * 城市（城市名、拼音排序字母）
 */
public class CityModel {
	private String cityName;
	private String nameSort;

	public String getCityName() {
		return cityName;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}
