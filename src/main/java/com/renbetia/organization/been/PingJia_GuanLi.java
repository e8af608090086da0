/*
 * Holds sixteen String values for one record, all set by one of two constructors. The first
 * constructor also takes id, and the second leaves id null until setId is called. Six fields
 * (name, haoping, riqi, jineng, wenjian_leixing, msg) are final, so they have getters only and
 * cannot change after construction. The other ten have setters. Nothing is checked or copied, and
 * each argument, null included, is stored as given.
 */
package com.renbetia.organization.been;

public class PingJia_GuanLi {
	private String id;
	/**
	 * These six final fields must be assigned in every constructor, which is why both constructors
	 * repeat the same assignments; a new constructor that skipped one would not compile.
	 */
	private final String name;
	private final String haoping;
	private final String riqi;
	private final String jineng;
	private final String wenjian_leixing;
	private final String msg;
	/**
	 * Unlike the final fields above, tu1 to tu3 and the order and refund values below can be
	 * replaced after construction through their setters.
	 */
	private String tu1;
	private String tu2;
	private String tu3;

	private String order_id;
	private String product_id;
	private String refund_content;
	private String refund_type;
	private String refund_add_time;
	private String refund_id;

	public String getRefund_id() {
		return refund_id;
	}

	public void setRefund_id(String refund_id) {
		this.refund_id = refund_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getHaoping() {
		return haoping;
	}

	public String getRiqi() {
		return riqi;
	}

	public String getJineng() {
		return jineng;
	}

	public String getWenjian_leixing() {
		return wenjian_leixing;
	}

	public String getMsg() {
		return msg;
	}

	public String getTu1() {
		return tu1;
	}

	public void setTu1(String tu1) {
		this.tu1 = tu1;
	}

	public String getTu2() {
		return tu2;
	}

	public void setTu2(String tu2) {
		this.tu2 = tu2;
	}

	public String getTu3() {
		return tu3;
	}

	public void setTu3(String tu3) {
		this.tu3 = tu3;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getRefund_content() {
		return refund_content;
	}

	public void setRefund_content(String refund_content) {
		this.refund_content = refund_content;
	}

	public String getRefund_type() {
		return refund_type;
	}

	public void setRefund_type(String refund_type) {
		this.refund_type = refund_type;
	}

	public String getRefund_add_time() {
		return refund_add_time;
	}

	public void setRefund_add_time(String refund_add_time) {
		this.refund_add_time = refund_add_time;
	}

	/**
	 * All sixteen parameters are Strings taken by position, so swapping two arguments still
	 * compiles; callers must follow this exact order, which ends with refund_id.
	 */
	public PingJia_GuanLi(String id, String name, String haoping, String riqi, String jineng, String wenjian_leixing,
			String msg, String tu1, String tu2, String tu3, String order_id, String product_id,
			String refund_content, String refund_type, String refund_add_time,String refund_id) {
		this.id=id;
		this.name = name;
		this.haoping = haoping;
		this.riqi = riqi;
		this.jineng = jineng;
		this.wenjian_leixing = wenjian_leixing;
		this.msg = msg;
		this.tu1 = tu1;
		this.tu2 = tu2;
		this.tu3 = tu3;
		this.order_id = order_id;
		this.product_id = product_id;
		this.refund_content = refund_content;
		this.refund_type = refund_type;
		this.refund_add_time = refund_add_time;
		this.refund_id=refund_id;
	}

	/**
	 * Same as the constructor above minus the leading id, so getId returns null until setId is
	 * called; the two overloads differ only in argument count.
	 */
	public PingJia_GuanLi(String name, String haoping, String riqi, String jineng, String wenjian_leixing, String msg,
			String tu1, String tu2, String tu3, String order_id, String product_id, String refund_content,
			String refund_type, String refund_add_time,String refund_id) {
		this.name = name;
		this.haoping = haoping;
		this.riqi = riqi;
		this.jineng = jineng;
		this.wenjian_leixing = wenjian_leixing;
		this.msg = msg;
		this.tu1 = tu1;
		this.tu2 = tu2;
		this.tu3 = tu3;
		this.order_id = order_id;
		this.product_id = product_id;
		this.refund_content = refund_content;
		this.refund_type = refund_type;
		this.refund_add_time = refund_add_time;
		this.refund_id=refund_id;
	}
}
