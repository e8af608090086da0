/*
 * Pairs an id with a tliet String; the one-argument constructor sets only tliet, leaving id null
 * until setId is called.
 */
package com.renbetia.organization.been;

/**
 * 状态
 */
public class ZhuangTai {
    private String id;
    private String tliet;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTliet() {
        return tliet;
    }

    public void setTliet(String tliet) {
        this.tliet = tliet;
    }

    public ZhuangTai(String id, String tliet) {
        this.id = id;
        this.tliet = tliet;
    }

    public ZhuangTai(String tliet) {
        this.tliet = tliet;
    }
}
