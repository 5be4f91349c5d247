/*
 * Collects the signing contact through setters only, so its values can be read back only from this
 * package or by reflection, and any field never set stays null.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.BaseData;

/**
 * Contact details a member submits with the signing information; city is a dictionary id.
 */
public class MemberSignInfoForm extends BaseData {

    private static final long serialVersionUID = 1L;

    String contact;

    String mobile;

    String phone;

    String fax;

    String address;

    String email;

    String area;

    /**
     * Boxed so it can stay null; MemberSignInfo, by contrast, holds a whole DictionaryInfo.
     */
    Long city;

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Null is accepted and leaves the city unset.
     */
    public void setCity(Long city) {
        this.city = city;
    }
}
