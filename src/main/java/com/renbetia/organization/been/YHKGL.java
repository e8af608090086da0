/*
 * Holds five String values (id, kaihuren, mingcheng, kahao and kaihuzhihang), each with a getter
 * and setter and stored as given with no checks. The two constructors differ only in whether id is
 * supplied; with four arguments, id stays null until setId is called.
 */
package com.renbetia.organization.been;

public class YHKGL {
    private String id;
    private String kaihuren;
    private String mingcheng;
    private String kahao;
    private String kaihuzhihang;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKaihuren() {
        return kaihuren;
    }

    public void setKaihuren(String kaihuren) {
        this.kaihuren = kaihuren;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public String getKahao() {
        return kahao;
    }

    public void setKahao(String kahao) {
        this.kahao = kahao;
    }

    public String getKaihuzhihang() {
        return kaihuzhihang;
    }

    public void setKaihuzhihang(String kaihuzhihang) {
        this.kaihuzhihang = kaihuzhihang;
    }

    public YHKGL(String id, String kaihuren, String mingcheng, String kahao, String kaihuzhihang) {
        this.id = id;
        this.kaihuren = kaihuren;
        this.mingcheng = mingcheng;
        this.kahao = kahao;
        this.kaihuzhihang = kaihuzhihang;
    }

    /**
     * All four arguments are Strings in field order after id, so swapping two of them is not
     * caught at compile time.
     */
    public YHKGL(String kaihuren, String mingcheng, String kahao, String kaihuzhihang) {
        this.kaihuren = kaihuren;
        this.mingcheng = mingcheng;
        this.kahao = kahao;
        this.kaihuzhihang = kaihuzhihang;
    }
}
