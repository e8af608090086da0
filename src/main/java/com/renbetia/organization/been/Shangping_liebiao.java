/*
 * Carries nine String values for one list item, all given by position through the only constructor
 * and each replaceable later through its setter. The fields have package-private access, so other
 * classes in this package can also read or write them directly without the setters. No value is
 * checked or converted, and nulls are kept as passed.
 */
package com.renbetia.organization.been;

/**
 * 管理商品，商品列表项
 */
public class Shangping_liebiao {
	/**
	 * Declared without private, so same-package code can reach this field and the eight below
	 * directly.
	 */
	String spids;
	String yuyan_yv;
	String mubiao_yuyan;
	String kouyi;
	String kejie_leixing;
	String nandu_dengji;
	String kejie_lingyu;
	String shangping_miaoxu;
	String xaioshi;

	public String getSpids() {
		return spids;
	}

	public void setSpids(String spids) {
		this.spids = spids;
	}

	public String getYuyan_yv() {
		return yuyan_yv;
	}

	public void setYuyan_yv(String yuyan_yv) {
		this.yuyan_yv = yuyan_yv;
	}

	public String getMubiao_yuyan() {
		return mubiao_yuyan;
	}

	public void setMubiao_yuyan(String mubiao_yuyan) {
		this.mubiao_yuyan = mubiao_yuyan;
	}

	public String getKouyi() {
		return kouyi;
	}

	public void setKouyi(String kouyi) {
		this.kouyi = kouyi;
	}
 
	public String getKejie_leixing() {
		return kejie_leixing;
	}

	public void setKejie_leixing(String kejie_leixing) {
		this.kejie_leixing = kejie_leixing;
	}

	public String getNandu_dengji() {
		return nandu_dengji;
	}

	public void setNandu_dengji(String nandu_dengji) {
		this.nandu_dengji = nandu_dengji;
	}

	public String getKejie_lingyu() {
		return kejie_lingyu;
	}

	public void setKejie_lingyu(String kejie_lingyu) {
		this.kejie_lingyu = kejie_lingyu;
	}

	public String getShangping_miaoxu() {
		return shangping_miaoxu;
	}

	public void setShangping_miaoxu(String shangping_miaoxu) {
		this.shangping_miaoxu = shangping_miaoxu;
	}

	public String getXaioshi() {
		return xaioshi;
	}

	public void setXaioshi(String xaioshi) {
		this.xaioshi = xaioshi;
	}

	/**
	 * The nine parameters follow the field declaration order; since all share the String type, a
	 * swapped pair compiles and only shows up as wrong values. The explicit super() call just runs
	 * Object's constructor.
	 */
	public Shangping_liebiao(String spids, String yuyan_yv, String mubiao_yuyan, String kouyi, String kejie_leixing,
			String nandu_dengji, String kejie_lingyu, String shangping_miaoxu, String xaioshi) {
		super();
		this.spids = spids;
		this.yuyan_yv = yuyan_yv;
		this.mubiao_yuyan = mubiao_yuyan;
		this.kouyi = kouyi;
		this.kejie_leixing = kejie_leixing;
		this.nandu_dengji = nandu_dengji;
		this.kejie_lingyu = kejie_lingyu;
		this.shangping_miaoxu = shangping_miaoxu;
		this.xaioshi = xaioshi;
	}

}
