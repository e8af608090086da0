/*
 * Holds an id and seven yzsj_ prefixed String values, each with a getter and setter. Two
 * constructors differ only by the leading id: the seven-argument form leaves id null until setId
 * is called. Values are stored as given, with no checks.
 */
package com.renbetia.organization.been;

public class YZSJ_list {
	private String id;
	/**
	 * In both constructors yzsj_img is the first value after id, and the rest follow field
	 * declaration order.
	 */
	private String yzsj_img;
	private String yzsj_name;
	private String yzsj_diqu;
	private String yzsj_time;
	private String yzsj_wenzi;
	private String yzsj_fuwu;
	private String yzsj_yuyan;

	public String getId() {
		return id;
	}

	public String getYzsj_img() {
		return yzsj_img;
	}

	public String getYzsj_name() {
		return yzsj_name;
	}

	public String getYzsj_diqu() {
		return yzsj_diqu;
	}

	public String getYzsj_time() {
		return yzsj_time;
	}

	public String getYzsj_wenzi() {
		return yzsj_wenzi;
	}

	public String getYzsj_fuwu() {
		return yzsj_fuwu;
	}

	public String getYzsj_yuyan() {
		return yzsj_yuyan;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setYzsj_img(String yzsj_img) {
		this.yzsj_img = yzsj_img;
	}

	public void setYzsj_name(String yzsj_name) {
		this.yzsj_name = yzsj_name;
	}

	public void setYzsj_diqu(String yzsj_diqu) {
		this.yzsj_diqu = yzsj_diqu;
	}

	public void setYzsj_time(String yzsj_time) {
		this.yzsj_time = yzsj_time;
	}

	public void setYzsj_wenzi(String yzsj_wenzi) {
		this.yzsj_wenzi = yzsj_wenzi;
	}

	public void setYzsj_fuwu(String yzsj_fuwu) {
		this.yzsj_fuwu = yzsj_fuwu;
	}

	public void setYzsj_yuyan(String yzsj_yuyan) {
		this.yzsj_yuyan = yzsj_yuyan;
	}

	/**
	 * Eight positional String arguments, so the order must match exactly; a swap compiles
	 * unnoticed.
	 */
	public YZSJ_list(String id, String yzsj_img, String yzsj_name, String yzsj_diqu, String yzsj_time,
			String yzsj_wenzi, String yzsj_fuwu, String yzsj_yuyan) {
		this.id = id;
		this.yzsj_img = yzsj_img;
		this.yzsj_name = yzsj_name;
		this.yzsj_diqu = yzsj_diqu;
		this.yzsj_time = yzsj_time;
		this.yzsj_wenzi = yzsj_wenzi;
		this.yzsj_fuwu = yzsj_fuwu;
		this.yzsj_yuyan = yzsj_yuyan;
	}

	/**
	 * Without id, so getId returns null until setId is called.
	 */
	public YZSJ_list(String yzsj_img, String yzsj_name, String yzsj_diqu, String yzsj_time, String yzsj_wenzi,
			String yzsj_fuwu, String yzsj_yuyan) {
		this.yzsj_img = yzsj_img;
		this.yzsj_name = yzsj_name;
		this.yzsj_diqu = yzsj_diqu;
		this.yzsj_time = yzsj_time;
		this.yzsj_wenzi = yzsj_wenzi;
		this.yzsj_fuwu = yzsj_fuwu;
		this.yzsj_yuyan = yzsj_yuyan;
	}

}
