/*
 * Groups a title with three separate lists of FuwuleixChild objects, each with its own getter and
 * setter. Every list is null until set and is held by reference, so later changes to a passed list
 * show through its getter.
 */
package com.renbetia.organization.been;

import java.util.List;

public class Protected_type {

	private String title;
	private List<FuwuleixChild> _child1;
	private List<FuwuleixChild> _child2;
	private List<FuwuleixChild> _child3;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<FuwuleixChild> get_child1() {
		return _child1;
	}
	public void set_child1(List<FuwuleixChild> _child1) {
		this._child1 = _child1;
	}
	public List<FuwuleixChild> get_child2() {
		return _child2;
	}
	public void set_child2(List<FuwuleixChild> _child2) {
		this._child2 = _child2;
	}
	public List<FuwuleixChild> get_child3() {
		return _child3;
	}
	public void set_child3(List<FuwuleixChild> _child3) {
		this._child3 = _child3;
	}
}
