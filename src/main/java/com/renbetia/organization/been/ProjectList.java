/*
 * Wraps one list of Dingdan objects, held by reference with no copy; toString embeds the list's
 * own string form.
 */
package com.renbetia.organization.been;

import java.util.List;

public class ProjectList {
	private List<Dingdan> orders_list;

	public List<Dingdan> getOrders_list() {
		return orders_list;
	}

	public void setOrders_list(List<Dingdan> orders_list) {
		this.orders_list = orders_list;
	}

	@Override
	public String toString() {
		return "ProjectList [orders_list=" + orders_list + "]";
	}
}
