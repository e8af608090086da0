/*
 * Gson bean for an album entry. type is a string, so code must compare it with "4" as text, and
 * for such entries cover is the image to show as the thumbnail.
 */
package com.renbetia.organization.been;

/**
 * 店铺相册、视频的一项（Gson）：type "4" 为视频，cover 是视频封面
 */
public class Shop_Album_Viedo {
	private String id;
	private String type;
	private String img_path;
	private String cover;
	private String title;

	public String getType() {
		return type;
	}

	public String getImg_path() {
		return img_path;
	}

	public String getCover() {
		return cover;
	}

	@Override
	public String toString() {
		return "Shop_Album_Viedo [id=" + id + ", type=" + type + ", img_path=" + img_path + ", cover=" + cover + ", title=" + title + "]";
	}
}
