/*
 * Holds the signing contact as seven strings plus a city, with getters only; the package-private
 * fields can be assigned only from this package or by reflection.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.data.system.data.DictionaryInfo;

/**
 * The signing contact details the server holds for a member (MemberSignInfoResult).
 */
public class MemberSignInfo extends BaseData {

    private static final long serialVersionUID = 1L;

    String contact;

    String mobile;

    String phone;

    String fax;

    String address;

    String email;

    String area;

    /**
     * A whole DictionaryInfo, whereas MemberSignInfoForm sends a Long; null until assigned.
     */
    DictionaryInfo city;

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getArea() {
        return area;
    }

    public DictionaryInfo getCity() {
        return city;
    }
}
