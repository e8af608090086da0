/*
 * Immutable shipping-address bean set entirely in the constructor. It keeps both detailed_address
 * and the full diress, but only diress has a getter, along with id, phone, name, tlite and
 * default_address. default_address is a string, not a boolean, so checks must compare its text.
 */
package com.renbetia.organization.been;

/**
 * 收货地址（diress 是地区加详细地址的全称）
 */
public class Wod_dizhi {
	private String id;
	private String tel;
	private String name;
	private String detailed_address;
	private String diress;
	private String tlite;
	private String default_address;

	public Wod_dizhi(String id, String tel, String name, String detailed_address, String diress, String tlite, String default_address) {
		this.id = id;
		this.tel = tel;
		this.name = name;
		this.detailed_address = detailed_address;
		this.diress = diress;
		this.tlite = tlite;
		this.default_address = default_address;
	}

	public String getId() {
		return id;
	}

	public String getTel() {
		return tel;
	}

	public String getName() {
		return name;
	}

	public String getDiress() {
		return diress;
	}

	public String getTlite() {
		return tlite;
	}

	public String getDefault_address() {
		return default_address;
	}
}
