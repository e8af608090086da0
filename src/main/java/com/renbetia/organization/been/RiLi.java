/*
 * Gson bean for one schedule day. type is an int that stays 0 when the JSON omits it, and setType
 * lets the calendar change it after parsing.
 */
package com.renbetia.organization.been;

/**
 * 日程表的一天（Gson）：day 为 "年-月-日"，type 1~3 为当天的安排
 */
public class RiLi {
	private String day;
	private int type;

	public String getDay() {
		return day;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "RiLi [day=" + day + ", type=" + type + "]";
	}
}
