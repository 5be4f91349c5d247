/*
 * Collects the fields of an organisation certification request: title, code, type, legal
 * representative, contact details, address and three attachment strings. Every setter stores its
 * argument and every getter returns it unchanged, and all fields start null. The fields are
 * package-private, so other classes in this package can read and write them directly, skipping the
 * accessors.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.BaseData;

public class MemberCertOrgForm extends BaseData {

    private static final long serialVersionUID = -3775656925593487270L;
    String area;

    /**
     * A boxed Long, so null can mean no city was chosen. Unboxing a null getCity result into a
     * long throws NullPointerException.
     */
    Long city;

    String orgTitle;

    String address;

    String contact;

    /**
     * A boxed Long here, while MemberBaseInfo holds orgType as an int. Moving the value across
     * needs a null check first.
     */
    Long orgType;

    String orgCode;

    String memberShort;

    String mobile;

    String phone;

    String legal;

    String email;

    /**
     * Three fixed attachment slots rather than a list, so a fourth attachment needs a new field
     * with its own accessors.
     */
    String attchment1;
    String attchment2;
    String attchment3;

    String fax;

    /**
     * An explicit no-argument constructor that leaves every field null.
     */
    public MemberCertOrgForm() {
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getAttchment1() {
        return attchment1;
    }

    public String getAttchment2() {
        return attchment2;
    }

    public String getAttchment3() {
        return attchment3;
    }

    public Long getCity() {
        return city;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getLegal() {
        return legal;
    }

    public String getMemberShort() {
        return memberShort;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgTitle() {
        return orgTitle;
    }

    public Long getOrgType() {
        return orgType;
    }

    public String getPhone() {
        return phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAttchment1(String attchment1) {
        this.attchment1 = attchment1;
    }

    public void setAttchment2(String attchment2) {
        this.attchment2 = attchment2;
    }

    public void setAttchment3(String attchment3) {
        this.attchment3 = attchment3;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public void setMemberShort(String memberShort) {
        this.memberShort = memberShort;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgTitle(String orgTitle) {
        this.orgTitle = orgTitle;
    }

    public void setOrgType(Long orgType) {
        this.orgType = orgType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
