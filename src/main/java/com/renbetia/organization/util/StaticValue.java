/*
 * Global screen width and height, zero until something assigns them.
 */
package com.renbetia.organization.util;

public class StaticValue {
	public static int screen_width = 0;// 屏幕宽高
	public static int screen_height = 0;
}
