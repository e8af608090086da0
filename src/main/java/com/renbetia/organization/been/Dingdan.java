/*
 * Read-only bean for one order row. Gson fills the private fields by matching their names to JSON
 * keys, so renaming a field leaves it null without any error. Every value, including prices and
 * status, stays a string exactly as the server sent it. Config caches lists of these per state.
 */
package com.renbetia.organization.been;

/**
 * 订单列表的一项（Gson 按 orders_list[] 的键填充）
 */
public class Dingdan {
	private String order_id;
	private String shop_id;
	private String product_id;
	private String order_status;
	private String order_status_text;
	private String add_time;
	private String total_price;
	private String product_price;
	private String product_type_text;
	private String product_language_id_text;
	private String product_to_language_id_text;
	private String product_ability_id_text;

	public String getOrder_id() {
		return order_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getOrder_status_text() {
		return order_status_text;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getProduct_price() {
		return product_price;
	}

	public String getProduct_type_text() {
		return product_type_text;
	}

	public String getProduct_language_id_text() {
		return product_language_id_text;
	}

	public String getProduct_to_language_id_text() {
		return product_to_language_id_text;
	}

	public String getProduct_ability_id_text() {
		return product_ability_id_text;
	}
}
