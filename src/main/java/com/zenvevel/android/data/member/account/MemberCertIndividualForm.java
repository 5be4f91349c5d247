/*
 * Carries an individual member's certification entries, twelve strings and two Long values, as a
 * bean filled one field at a time through its setters and read back through its getters. No
 * accessor checks or changes a value, so empty strings, nulls and any card number format pass
 * through exactly as set. A caller must fill every field it needs before handing the form on.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.BaseData;

/**
 * Individual certification form (sibling of MemberCertOrgForm). Fields are package-private with no
 * initializers, so every field is null until set; city and cardType are boxed Long so they can stay null.
 */
public class MemberCertIndividualForm extends BaseData {

    /**
     * Fixed serial version id; keeping it at 1 keeps serialized copies of this form compatible.
     */
    private static final long serialVersionUID = 1L;

    String area;

    /**
     * A Long, unlike area, which is a String; the two are set independently and nothing here keeps
     * them consistent.
     */
    Long city;

    String name;

    /**
     * Kept apart from cardNo, so a number can be stored with no type, or a type with no number.
     */
    Long cardType;

    String cardNo;

    String memberShort;

    String mobile;

    String phone;

    String fax;

    String address;

    String email;

    String attchment1;

    String attchment2;

    String sign;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Long getCity() {
        return city;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCardType() {
        return cardType;
    }

    public void setCardType(Long cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMemberShort() {
        return memberShort;
    }

    public void setMemberShort(String memberShort) {
        this.memberShort = memberShort;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAttchment1() {
        return attchment1;
    }

    public void setAttchment1(String attchment1) {
        this.attchment1 = attchment1;
    }

    public String getAttchment2() {
        return attchment2;
    }

    public void setAttchment2(String attchment2) {
        this.attchment2 = attchment2;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
