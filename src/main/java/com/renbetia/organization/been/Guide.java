/*
 * Bean for one home banner entry. The no-argument constructor lets Gson build it, and
 * Home_Acc_Manager_Adapter reads only the image path.
 */
package com.renbetia.organization.been;

/**
 * 首页轮播图（Gson 按 id、image、url 填充）
 */
public class Guide {
	private String id;
	private String image;
	private String url;

	public Guide() {
	}

	public Guide(String id, String image, String url) {
		this.id = id;
		this.image = image;
		this.url = url;
	}

	public String getImage() {
		return image;
	}
}
