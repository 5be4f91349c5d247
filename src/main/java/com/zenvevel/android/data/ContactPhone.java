/*
 * Holds one phone number read from the device address book, with the contact's name and the
 * address-book id it came from, as a BaseData value object.
 */
package com.zenvevel.android.data;

public class ContactPhone extends BaseData {
    private static final long serialVersionUID = -7283899650106193562L;
    String name;
    String phone;
    int rawId;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getRawId() {
        return rawId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRawId(int rawId) {
        this.rawId = rawId;
    }

}
