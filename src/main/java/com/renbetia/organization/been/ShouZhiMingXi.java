/*
 * Holds five String values for one record: id, shijian, jine, caozuo_zhuangtai and leixing, each
 * with a getter and setter. Every value, jine included, is kept as text, so no numeric or date
 * format is enforced. The two constructors differ only in whether id is supplied.
 */
package com.renbetia.organization.been;

/**
 * 收支明细
 */
public class ShouZhiMingXi {
    private String id;
    private String shijian;
    private String jine;
    private String caozuo_zhuangtai;
    private String leixing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShijian() {
        return shijian;
    }

    public void setShijian(String shijian) {
        this.shijian = shijian;
    }

    public String getJine() {
        return jine;
    }

    public void setJine(String jine) {
        this.jine = jine;
    }

    public String getCaozuo_zhuangtai() {
        return caozuo_zhuangtai;
    }

    public void setCaozuo_zhuangtai(String caozuo_zhuangtai) {
        this.caozuo_zhuangtai = caozuo_zhuangtai;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public ShouZhiMingXi(String id, String shijian, String jine, String caozuo_zhuangtai, String leixing) {
        this.id = id;
        this.shijian = shijian;
        this.jine = jine;
        this.caozuo_zhuangtai = caozuo_zhuangtai;
        this.leixing = leixing;
    }

    /**
     * Omits id, which stays null until setId is called; the other four arguments keep the order of
     * the five-argument constructor.
     */
    public ShouZhiMingXi(String shijian, String jine, String caozuo_zhuangtai, String leixing) {
        this.shijian = shijian;
        this.jine = jine;
        this.caozuo_zhuangtai = caozuo_zhuangtai;
        this.leixing = leixing;
    }
}
