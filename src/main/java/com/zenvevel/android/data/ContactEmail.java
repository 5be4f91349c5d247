/*
 * Holds one e-mail address taken from the device address book, with the name it was imported under
 * and the address-book contact id that links it to that entry.
 */
package com.zenvevel.android.data;

/**
 * 通讯录email
 */
public class ContactEmail extends BaseData {
    private static final long serialVersionUID = -470575162836668679L;
    String email;
    String name; // 导入时的姓名
    int rawId; // 通讯录员工id

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public int getRawId() {
        return rawId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRawId(int rawId) {
        this.rawId = rawId;
    }

}
