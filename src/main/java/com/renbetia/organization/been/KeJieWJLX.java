/*
 * Holds an id and title for an acceptable file type; it declares no getters.
 */
package com.renbetia.organization.been;

/**
 * 可接文件类型
 */
public class KeJieWJLX {
	private String id;
	private String title;

	public KeJieWJLX(String id, String title) {
		this.id = id;
		this.title = title;
	}
}
