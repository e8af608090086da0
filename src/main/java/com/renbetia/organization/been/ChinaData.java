/*
 * Empty holder type with a nested DataCity type; neither declares any fields or methods.
 */
package com.renbetia.organization.been;

/**
 * 省市数据，DataCity 为其中的城市
 */
public class ChinaData {

	public static class DataCity {
	}
}
