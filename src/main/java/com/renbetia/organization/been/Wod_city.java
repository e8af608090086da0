/*
 * Immutable region entry with an id and a name; DiZhiAdapter shows only the name.
 */
package com.renbetia.organization.been;

/**
 * 地区（省、市、区）
 */
public class Wod_city {
	private String id;
	private String name;

	public Wod_city(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
