/*
 * Holds one row of the letter-sorted list, with fields filled according to the constructor used.
 * The four-argument form fills id, name, image and contacts_id; the two-argument form fills only
 * name and id and leaves the others null. sortLetters stays null until setSortLetters is called,
 * and SortAdapter reads its first char, so it must be set before the row is bound.
 */
package com.renbetia.organization.sortlistview;

/**
 * 按拼音首字母排序的一行：联系人（id、名字、头像、联系人id）或语言（名字、id）。
 */
public class SortModel {
	private String id;
	private String name;
	private String image;
	private String contacts_id;
	// 拼音首字母，A-Z 或 #
	private String sortLetters;
	// 编辑时是否勾选
	public boolean ischeck;

	public SortModel(String id, String name, String image, String contacts_id) {
		this.id = id;
		this.name = name;
		this.image = image;
		this.contacts_id = contacts_id;
	}

	/**
	 * Arguments come as (name, id), the reverse of their order in the other constructor.
	 */
	public SortModel(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getContacts_id() {
		return contacts_id;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
