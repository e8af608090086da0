/*
 * Holds an id and a display title for one choice, plus a public index that callers set when the
 * choice is picked.
 */
package com.renbetia.organization.been;

/**
 * 银行、商品类型等 id + 名称的选项
 */
public class YHK {
	private String id;
	private String title;
	/** 选中项在列表里的位置，未选中为 -1 */
	public int index = -1;

	public YHK(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
