/*
 * Immutable value holding an item's id, message text and time string, all set once in the
 * constructor and only read afterwards.
 */
package com.renbetia.organization.been;

/**
 * 政策资讯、公告
 */
public class ZhenCe_ZiXun {
	private String id;
	private String msg;
	private String time;

	public ZhenCe_ZiXun(String id, String msg, String time) {
		this.id = id;
		this.msg = msg;
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public String getTime() {
		return time;
	}
}
