/*
 * Bean for a message attachment with a title and an accessory path. The two-argument constructor
 * leaves id and order_id null, and only the title and path have getters.
 */
package com.renbetia.organization.been;

/**
 * 消息附件
 */
public class Fujian {
	private String id;
	private String order_id;
	private String title;
	private String accessory_path;

	public Fujian(String id, String order_id, String title, String accessory_path) {
		this.id = id;
		this.order_id = order_id;
		this.title = title;
		this.accessory_path = accessory_path;
	}

	public Fujian(String title, String accessory_path) {
		this.title = title;
		this.accessory_path = accessory_path;
	}

	public String getTitle() {
		return title;
	}

	public String getAccessory_path() {
		return accessory_path;
	}
}
