/*
 * Holds an id, an xingqi value, and three pairs of Strings, each a text value with a matching _img
 * value: shangwu, xiawu and wangshang. Two constructors differ only by the leading id; the
 * seven-argument form leaves id null until setId is called. Every field is mutable through its
 * setter and stored as given.
 */
package com.renbetia.organization.been;

public class ShiJian {
	private String id;
	private String xingqi;
	private String shangwu;
	/**
	 * Each _img field is passed right after its text field in both constructors, so a new pair
	 * should keep that adjacency to avoid shifting arguments.
	 */
	private String shangwu_img;
	private String xiawu;
	private String xiawu_img;
	private String wangshang;
	private String wangshang_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXingqi() {
		return xingqi;
	}

	public void setXingqi(String xingqi) {
		this.xingqi = xingqi;
	}

	public String getShangwu() {
		return shangwu;
	}

	public void setShangwu(String shangwu) {
		this.shangwu = shangwu;
	}

	public String getShangwu_img() {
		return shangwu_img;
	}

	public void setShangwu_img(String shangwu_img) {
		this.shangwu_img = shangwu_img;
	}

	public String getXiawu() {
		return xiawu;
	}

	public void setXiawu(String xiawu) {
		this.xiawu = xiawu;
	}

	public String getXiawu_img() {
		return xiawu_img;
	}

	public void setXiawu_img(String xiawu_img) {
		this.xiawu_img = xiawu_img;
	}

	public String getWangshang() {
		return wangshang;
	}

	public void setWangshang(String wangshang) {
		this.wangshang = wangshang;
	}

	public String getWangshang_img() {
		return wangshang_img;
	}

	public void setWangshang_img(String wangshang_img) {
		this.wangshang_img = wangshang_img;
	}

	/**
	 * Eight String arguments taken by position; a swap between a text value and its _img value
	 * compiles unnoticed.
	 */
	public ShiJian(String id, String xingqi, String shangwu, String shangwu_img, String xiawu, String xiawu_img,
			String wangshang, String wangshang_img) {
		this.id = id;
		this.xingqi = xingqi;
		this.shangwu = shangwu;
		this.shangwu_img = shangwu_img;
		this.xiawu = xiawu;
		this.xiawu_img = xiawu_img;
		this.wangshang = wangshang;
		this.wangshang_img = wangshang_img;
	}

	/**
	 * Without id, so getId returns null until setId is called.
	 */
	public ShiJian(String xingqi, String shangwu, String shangwu_img, String xiawu, String xiawu_img, String wangshang,
			String wangshang_img) {
		this.xingqi = xingqi;
		this.shangwu = shangwu;
		this.shangwu_img = shangwu_img;
		this.xiawu = xiawu;
		this.xiawu_img = xiawu_img;
		this.wangshang = wangshang;
		this.wangshang_img = wangshang_img;
	}

}
