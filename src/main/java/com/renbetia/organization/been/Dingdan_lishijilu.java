/*
 * Immutable record of one step in an order's history: when it was added, the order status at that
 * step and a description. All three are set once in the constructor.
 */
package com.renbetia.organization.been;

/**
 * 订单历史记录
 */
public class Dingdan_lishijilu {
	private String add_time;
	private String order_status;
	private String description;

	public Dingdan_lishijilu(String add_time, String order_status, String description) {
		this.add_time = add_time;
		this.order_status = order_status;
		this.description = description;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getDescription() {
		return description;
	}
}
