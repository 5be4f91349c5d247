/*
 * Holds a member's base profile and is carried in MemberInfoResult. It mixes personal fields, such
 * as name, birthday, sex and marriage, with organisation fields, such as code, type, registered
 * capital and scale. Every accessor stores or returns its field unchanged, with no validation. Int
 * and long fields read 0 until set, while String and DictionaryInfo fields stay null, so each
 * DictionaryInfo must be null-checked before reading from it.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.data.system.data.DictionaryInfo;

public class MemberBaseInfo extends BaseData {

    /**
     * 序号
     */
    private static final long serialVersionUID = 4179490306744272496L;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 姓名
     */
    private String name;

    /**
     * 身份证号码
     */
    private String idCard;

    /**
     * 统一社会福码/二代身份证/港澳台个人通行证/港澳台居民居住证/台湾居民来往大陆通行证/中国因私护照
     */
    private String blossomNumber;

    /**
     * 法定代表人
     */
    private String legal;

    /**
     * 证件类型
     */
    private int cardType;

    /**
     * 出生日期
     */
    private String birthday;

    /**
     * 性别
     */
    private int sex;

    /**
     * 婚姻
     */
    private int marry;

    /**
     * 地区
     */
    private String area;

    /**
     * 地区 - 市
     */
    private DictionaryInfo city;

    /**
     * 帐号
     */
    private String account;

    /**
     * 成员简称
     */
    private String memberShort;

    /**
     * 机构代码
     */
    private String orgCode;

    /**
     * 机构类型
     */
    private int orgType;

    /** 机构所在城市 */
    private DictionaryInfo orgCity;

    /**
     * 注册资金
     */
    private long regCapital;

    /** 注册地 */
    private DictionaryInfo regCity;

    /**
     * 注册规模
     */
    private String regScale;

    /**
     * 网址
     */
    private String website;

    /** 经营业务 */
    private DictionaryInfo business;

    /** 单位性质 */
    private DictionaryInfo unitType;

    public String getAccount() {
        return account;
    }

    /**
     * Area is kept twice: as this free string and as the DictionaryInfo returned by getCity.
     * Setting one does not update the other.
     */
    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Set independently of getIdCard, and nothing keeps the two consistent.
     */
    public String getBlossomNumber() {
        return blossomNumber;
    }

    public DictionaryInfo getBusiness() {
        return business;
    }

    /**
     * A bare int here, whereas MemberCertResult carries its card type as a DictionaryInfo. Nothing
     * in these classes converts between the two.
     */
    public int getCardType() {
        return cardType;
    }

    public DictionaryInfo getCity() {
        return city;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getLegal() {
        return legal;
    }

    /**
     * Returns 0 both when the field was never set and when 0 was set, so the two cases cannot be
     * told apart.
     */
    public int getMarry() {
        return marry;
    }

    public String getMemberShort() {
        return memberShort;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public DictionaryInfo getOrgCity() {
        return orgCity;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public int getOrgType() {
        return orgType;
    }

    /**
     * A long with no unit stated or checked, and 0 also means never set.
     */
    public long getRegCapital() {
        return regCapital;
    }

    /**
     * One of five DictionaryInfo fields. Each is returned as the same object that was set, so
     * changing that object changes this profile too.
     */
    public DictionaryInfo getRegCity() {
        return regCity;
    }

    public String getRegScale() {
        return regScale;
    }

    /**
     * MemberInfoForm documents the values 0, 1 and 2 for sex, but this int is not bounded to them.
     */
    public int getSex() {
        return sex;
    }

    public DictionaryInfo getUnitType() {
        return unitType;
    }

    public String getWebsite() {
        return website;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlossomNumber(String blossomNumber) {
        this.blossomNumber = blossomNumber;
    }

    public void setBusiness(DictionaryInfo business) {
        this.business = business;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCity(DictionaryInfo city) {
        this.city = city;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public void setMarry(int marry) {
        this.marry = marry;
    }

    public void setMemberShort(String memberShort) {
        this.memberShort = memberShort;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgCity(DictionaryInfo orgCity) {
        this.orgCity = orgCity;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public void setRegCapital(long regCapital) {
        this.regCapital = regCapital;
    }

    public void setRegCity(DictionaryInfo regCity) {
        this.regCity = regCity;
    }

    public void setRegScale(String regScale) {
        this.regScale = regScale;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUnitType(DictionaryInfo unitType) {
        this.unitType = unitType;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
