/*
 * Bean for a frequent contact with an id, image and name. ischeck starts false, and nothing in
 * this class ever sets it.
 */
package com.renbetia.organization.been;

/**
 * 常用联系人
 */
public class LianXiRen {
	private String id;
	private String image;
	private String name;
	private boolean ischeck;

	public LianXiRen(String id, String image, String name) {
		this.id = id;
		this.image = image;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public boolean getIscheck() {
		return ischeck;
	}
}
