/*
 * One node of the service-type tree, with its children nested in _child. _child stays null unless
 * it is set or supplied by the JSON, so walkers must check it before recursing.
 */
package com.renbetia.organization.been;

import java.util.List;

/**
 * 服务类型树的一个节点，_child 是下一级
 */
public class FuwuleixChild {
	private String id;
	private String title;
	private List<FuwuleixChild> _child;
	/** 是否选中 */
	public boolean isCheck;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<FuwuleixChild> get_child() {
		return _child;
	}

	public void set_child(List<FuwuleixChild> _child) {
		this._child = _child;
	}
}
