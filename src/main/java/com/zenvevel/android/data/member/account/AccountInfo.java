/*
 * Holds the account summary of a signed-in member and is carried inside MemberLoginResult. No
 * accessor checks or converts anything: each setter stores its argument as given and each getter
 * returns the stored value. String fields stay null until set, and the int state fields read 0
 * until set.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.BaseData;

public class AccountInfo extends BaseData {

    /**
     * 序号
     */
    private static final long serialVersionUID = 8999475267619402707L;

    /**
     * 帐号
     */
    private String account;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 社会福码
     */
    private String blossomId;

    /**
     * 成员类型
     */
    private int memberType;

    /**
     * 认证状态
     */
    private int certState;

    /**
     * 怀谷状态
     */
    private int harborState;

    /**
     * 约书状态
     */
    private int agreeState;

    /**
     * 登录时间
     */
    private String loginTime;

    public String getAccount() {
        return account;
    }

    public int getAgreeState() {
        return agreeState;
    }

    public String getBlossomId() {
        return blossomId;
    }

    /**
     * Returns the raw int. MemberCertResult names the values 0 to 3 for its own state field, but
     * nothing here ties this field to those constants or bounds it.
     */
    public int getCertState() {
        return certState;
    }

    public int getHarborState() {
        return harborState;
    }

    public String getLoginTime() {
        return loginTime;
    }

    /**
     * A plain int with no range check. MemberInfoResult names 0 and 1 as constants for its own
     * field of the same name.
     */
    public int getMemberType() {
        return memberType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAgreeState(int agreeState) {
        this.agreeState = agreeState;
    }

    public void setBlossomId(String blossomId) {
        this.blossomId = blossomId;
    }

    public void setCertState(int certState) {
        this.certState = certState;
    }

    public void setHarborState(int harborState) {
        this.harborState = harborState;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
