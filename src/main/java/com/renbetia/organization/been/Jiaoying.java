/*
 * Immutable bean for a footprint entry: an int image, unlike the string paths in the other beans,
 * a count string and two title lines.
 */
package com.renbetia.organization.been;

/**
 * 我的脚印
 */
public class Jiaoying {
	private int image;
	private String mun;
	private String tliet1;
	private String tliet2;

	public Jiaoying(int image, String mun, String tliet1, String tliet2) {
		this.image = image;
		this.mun = mun;
		this.tliet1 = tliet1;
		this.tliet2 = tliet2;
	}

	public int getImage() {
		return image;
	}

	public String getMun() {
		return mun;
	}

	public String getTliet1() {
		return tliet1;
	}

	public String getTliet2() {
		return tliet2;
	}
}
