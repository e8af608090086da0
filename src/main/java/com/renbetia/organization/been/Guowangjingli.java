/*
 * Immutable bean for one past-experience entry, holding start and end times, a message, a title
 * and utype. All six values are set in the constructor and only read afterwards. utype is a
 * string, like the utype in UnderGo.Under.
 */
package com.renbetia.organization.been;

/**
 * 过往经历
 */
public class Guowangjingli {
	private String id;
	private String kaishi_shijian;
	private String jieshu_shijian;
	private String msg;
	private String title;
	private String utype;

	public Guowangjingli(String id, String kaishi_shijian, String jieshu_shijian, String msg, String title, String utype) {
		this.id = id;
		this.kaishi_shijian = kaishi_shijian;
		this.jieshu_shijian = jieshu_shijian;
		this.msg = msg;
		this.title = title;
		this.utype = utype;
	}

	public String getId() {
		return id;
	}

	public String getKaishi_shijian() {
		return kaishi_shijian;
	}

	public String getJieshu_shijian() {
		return jieshu_shijian;
	}

	public String getMsg() {
		return msg;
	}

	public String getTitle() {
		return title;
	}

	public String getUtype() {
		return utype;
	}
}
