/*
 * Holds id, Title and bank_num Strings. Because Title starts with a capital letter, the lowercase
 * title parameter does not shadow it, so setTitle and the constructors can assign it without this.
 */
package com.renbetia.organization.been;

/**
 * 余额提现
 */
public class YuETiXian {
    private String id;
    private String Title;
    private String bank_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return Title;
    }

    public String getBank_num() {
        return bank_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }

    public YuETiXian(String id, String title, String bank_num) {
        this.id = id;
        Title = title;
        this.bank_num = bank_num;
    }

    /**
     * Leaves id null until setId is called.
     */
    public YuETiXian(String title, String bank_num) {
        Title = title;
        this.bank_num = bank_num;
    }
}
