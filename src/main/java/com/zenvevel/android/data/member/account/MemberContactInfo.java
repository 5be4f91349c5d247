/*
 * Holds a member's contact details as eight strings with getters only. The fields are
 * package-private and there are no setters, so only code in this package or reflection can assign
 * them, and each getter returns null until then.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.BaseData;

/**
 * A member's contact details, part of MemberInfoResult.
 */
public class MemberContactInfo extends BaseData {

    private static final long serialVersionUID = 1L;

    String contact;

    String job;

    String mobile;

    String phone;

    String fax;

    String address;

    String post;

    String email;

    public String getContact() {
        return contact;
    }

    public String getJob() {
        return job;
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

    public String getPost() {
        return post;
    }

    public String getEmail() {
        return email;
    }
}
