/*
 * Gson target for a recharge order reply. Only the order number can be read back; money has no
 * getter.
 */
package com.renbetia.organization.been;

/**
 * 充值订单（Gson，充值接口返回的 info）
 */
public class RechargeInfo {
	private String order_num;
	private String money;

	public String getOrder_num() {
		return order_num;
	}
}
