/*
 * Holds one member entry as returned in a group list, with display name, avatar links, whether to
 * show the full name, real name, short id, account, member id, type and mobile number. All fields
 * are read and written through plain getters and setters. It is Serializable so that lists of it
 * can be passed around whole.
 */
package com.zenvevel.android.data;

import java.io.Serializable;

public class FriendWithNames implements Serializable {
    private static final long serialVersionUID = 4799954053382491693L;
    String harborName; // 姓名
    String harborUrl; // 头像
    /**
     * Stored as a string, "1" or "0", not as a boolean, so callers compare text.
     */
    String showNameState; // 是否显示全名1=显示全名，0不显示全名
    String certName; // 实名
    String memberShort; // 微信号
    String img; // 头像
    String account;
    /**
     * The only numeric field; every other attribute, type included, stays a string as delivered.
     */
    long memberId;
    /**
     * Free-form string here; unlike ChatTarget.type it is not an int code.
     */
    String type;
    String mobile; // 手机号

    public String getAccount() {
        return account;
    }

    public String getCertName() {
        return certName;
    }

    public String getHarborName() {
        return harborName;
    }

    public String getHarborUrl() {
        return harborUrl;
    }

    public String getImg() {
        return img;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getMemberShort() {
        return memberShort;
    }

    public String getMobile() {
        return mobile;
    }

    public String getShowNameState() {
        return showNameState;
    }

    public String getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public void setHarborName(String harborName) {
        this.harborName = harborName;
    }

    public void setHarborUrl(String harborUrl) {
        this.harborUrl = harborUrl;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setMemberShort(String memberShort) {
        this.memberShort = memberShort;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setShowNameState(String showNameState) {
        this.showNameState = showNameState;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints every field, memberId included, which helps when checking what a group-list
        // response delivered.
        return "FriendWithNames [harborName=" + harborName + ", harborUrl=" + harborUrl + ", showNameState="
                + showNameState + ", certName=" + certName + ", memberShort=" + memberShort + ", img=" + img
                + ", account=" + account + ", memberId=" + memberId + ", type=" + type + ", mobile=" + mobile + "]";
    }

}
