/*
 * Option whose id and title are fixed at construction, with a checked flag that starts false and
 * changes only through setIscheck.
 */
package com.renbetia.organization.been;

/**
 * 资料设置的选项（语言、业务、服务类别）
 */
public class Zilaio_Shezhi {
	private String id;
	private String title;
	private boolean ischeck;

	public Zilaio_Shezhi(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * getIscheck and isIscheck both read this same flag.
	 */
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
