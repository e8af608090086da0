/*
 * Bean for an album item with an id, image, name and an optional path, which the three-argument
 * constructor leaves null. ischeck is the only mutable field. getIscheck and isIscheck return the
 * same value, so code using either getter naming style finds it.
 */
package com.renbetia.organization.been;

/**
 * 相册图片、视频（视频的 image 是封面）
 */
public class Xiangce {
	private String id;
	private String image;
	private String name;
	private String path;
	private boolean ischeck;

	public Xiangce(String id, String image, String name) {
		this.id = id;
		this.image = image;
		this.name = name;
	}

	public Xiangce(String id, String image, String name, String path) {
		this.id = id;
		this.image = image;
		this.name = name;
		this.path = path;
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

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
