/*
 * Gathers registration input: account, code, passport, password, blossomId, city, area, sex,
 * member type and safe type. Every field is a String or boxed reference that starts null, and each
 * accessor stores or returns it unchanged. A caller can therefore tell a field left out from one
 * set to 0.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.BaseData;

public class MemberRegisterForm extends BaseData {

    /**
     * 序号
     */
    private static final long serialVersionUID = 803669592281939167L;

    /** 手机号 */
    private String account;

    /** 验证码 */
    private String code;

    /** 昵称 */
    private String passport;

    /** 密码 */
    private String password;

    /** 社会福码 */
    private String blossomId;

    /** 地区 */
    private Long city;

    /** 地区 */
    private String area;

    /** 性别 */
    private Integer sex;

    /** 注册类型 */
    private Integer memberType;

    /** 安全策略 */
    private Integer safeType;

    public String getAccount() {
        return account;
    }

    public String getArea() {
        return area;
    }

    /**
     * Returned unchanged, with no format check.
     */
    public String getBlossomId() {
        return blossomId;
    }

    /**
     * city and area are separate fields, and setting one does not set the other.
     */
    public Long getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    /**
     * A boxed Integer, so unboxing a null result into an int throws NullPointerException.
     */
    public Integer getMemberType() {
        return memberType;
    }

    public String getPassport() {
        return passport;
    }

    public String getPassword() {
        return password;
    }

    /**
     * No values are defined for safeType here, and it is stored as given, including null.
     */
    public Integer getSafeType() {
        return safeType;
    }

    public Integer getSex() {
        return sex;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBlossomId(String blossomId) {
        this.blossomId = blossomId;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSafeType(Integer safeType) {
        this.safeType = safeType;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
