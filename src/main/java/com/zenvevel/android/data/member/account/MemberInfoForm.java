/*
 * Gathers member profile fields, personal and organisational, as a form. Unlike MemberBaseInfo, it
 * uses boxed Integer and Long fields, so each can be left null to mean not supplied.
 * MemberBaseInfo holds a DictionaryInfo for city, orgCity, regCity, business and unitType, while
 * this form holds a Long for each, and nothing in these classes converts between them. Accessors
 * store and return values unchanged.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.BaseData;

public class MemberInfoForm extends BaseData {

    private static final long serialVersionUID = 875092351197381101L;

    /** 昵称 */
    private String name;

    /** 成员号 */
    private String account;

    /** 手机号 */
    private String mobile;

    /** 出生日期 */
    private String birthday;

    /** 邮箱 */
    private String email;

    /** 性别 0:未知、1：男、2：女 */
    private Integer sex;

    /** 婚姻状态 */
    private Integer marry;

    /** 职务 */
    private String job;

    /** 地区 */
    private Long city;

    /** 地址 */
    private String address;

    /** 法定代表人 */
    private String legal;

    /** 单位性质 */
    private Long unitType;

    /** 邮编 */
    private String post;

    /** 单位电话 */
    private String phone;

    /** 机构代码 */
    private String orgCode;

    /** 机构城市 */
    private Long orgCity;

    /** 传真 */
    private String fax;

    /** 单位网址 */
    private String website;

    /** 联系人 */
    private String contact;

    /** 注册资金 */
    private Long regCapital;

    /** 注册城市 */
    private Long regCity;

    /** 地区 */
    private String area;

    /** 注册规模 */
    private String regScale;

    /** 经营业务 */
    private Long business;

    /** 成员照片 */
    private String memberImgage;

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Both area, a string, and city, a Long, are kept. Setting one leaves the other unchanged.
     */
    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * May return null, and assigning it to a primitive long unboxes it and throws
     * NullPointerException.
     */
    public Long getBusiness() {
        return business;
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

    public String getJob() {
        return job;
    }

    public String getLegal() {
        return legal;
    }

    /**
     * Null and 0 are distinct here. In MemberBaseInfo the int marry reads 0 when unset.
     */
    public Integer getMarry() {
        return marry;
    }

    /**
     * A String here, whereas MemberInfoResult holds memberImgage as an Attachment. Nothing here
     * converts one to the other.
     */
    public String getMemberImgage() {
        return memberImgage;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    /**
     * orgCity, regCity and city are three separate Long fields, and each must be set on its own.
     */
    public Long getOrgCity() {
        return orgCity;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getPost() {
        return post;
    }

    /**
     * A boxed Long, so a null result means not supplied. MemberBaseInfo keeps a field of the same
     * name as a primitive long.
     */
    public Long getRegCapital() {
        return regCapital;
    }

    public Long getRegCity() {
        return regCity;
    }

    public String getRegScale() {
        return regScale;
    }

    /**
     * Returns an Integer that may be null. Nothing restricts it to the documented 0, 1 or 2, so a
     * value such as 5 is stored as is.
     */
    public Integer getSex() {
        return sex;
    }

    public Long getUnitType() {
        return unitType;
    }

    public String getWebsite() {
        return website;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBusiness(Long business) {
        this.business = business;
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

    public void setJob(String job) {
        this.job = job;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public void setMarry(Integer marry) {
        this.marry = marry;
    }

    public void setMemberImgage(String memberImgage) {
        this.memberImgage = memberImgage;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgCity(Long orgCity) {
        this.orgCity = orgCity;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setRegCapital(Long regCapital) {
        this.regCapital = regCapital;
    }

    public void setRegCity(Long regCity) {
        this.regCity = regCity;
    }

    public void setRegScale(String regScale) {
        this.regScale = regScale;
    }

    /**
     * Accepts null, which clears a value set before.
     */
    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setUnitType(Long unitType) {
        this.unitType = unitType;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
