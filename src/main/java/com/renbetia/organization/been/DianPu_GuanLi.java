/*
 * Bean for one shop-management image, built either from an image path alone or with an id and
 * title as well. Only the image path can be read back; adapters prefix it with Config.img_url.
 */
package com.renbetia.organization.been;

/**
 * 店铺管理图片
 */
public class DianPu_GuanLi {
	private String id;
	private String image;
	private String title;

	public DianPu_GuanLi(String image) {
		this.image = image;
	}

	public DianPu_GuanLi(String id, String image, String title) {
		this.id = id;
		this.image = image;
		this.title = title;
	}

	public String getImage() {
		return image;
	}
}
