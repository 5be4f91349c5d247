package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.data.common.Attachment;
import com.zenvevel.android.data.servicehall.ApproveLevel;
import com.zenvevel.android.data.system.data.DictionaryInfo;

/**
 * One member record. Server fields are mixed with client-side state: lastCacheTime, isLoading,
 * isChecked and isOnline are public fields with no accessors, set directly by callers.
 */
public class MemberData extends BaseData {

    /**
     * Same value as RecommendFriend's. Java serialization checks it only per class, so the match
     * has no effect, but changing it breaks reading data serialized earlier.
     */
    private static final long serialVersionUID = 5554506824934666964L;
    /**
     * account and certName are package-private, unlike the other server fields, so code in this
     * package can bypass their accessors.
     */
    String account;
    private String area;
    private String blossomId;
    String certName;
    /**
     * city is a DictionaryInfo object while area is plain text; the two are set independently.
     */
    private DictionaryInfo city;
    private String groupName;
    /**
     * A raw int status with no constants defined here; 0 until set.
     */
    private int jgtStatus;
    /**
     * Has no setter and is assigned directly. It stays 0 until some caller writes it.
     */
    public long lastCacheTime;
    /**
     * Kept as the text received; this class never parses it into a time.
     */
    private String lastContactTime;
    private ApproveLevel memberApproveStatus;
    private int memberCertStatus;

    private int memberFlag;
    private Attachment memberIcon;
    private long memberId;
    private String memberName;
    private String mobile;
    /**
     * A raw int with no constants defined here; 0 is also the unset value.
     */
    private int sex;
    /**
     * These client-side flags start false, and toString prints them alongside the server fields.
     */
    public boolean isLoading = false;
    public boolean isChecked = false;
    public boolean isOnline = false;

    /**
     * @return the account
     */
    public String getAccount() {
        return account;
    }

    /**
     * @return the area
     */
    public String getArea() {
        return area;
    }

    /**
     * @return the blossomId
     */
    public String getBlossomId() {
        return blossomId;
    }

    /**
     * @return the certName
     */
    public String getCertName() {
        return certName;
    }

    /**
     * @return the city
     */
    public DictionaryInfo getCity() {
        return city;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @return the jgtStatus
     */
    public int getJgtStatus() {
        return jgtStatus;
    }

    /**
     * @return the lastContactTime
     */
    public String getLastContactTime() {
        return lastContactTime;
    }

    /**
     * @return the memberApproveStatus
     */
    public ApproveLevel getMemberApproveStatus() {
        return memberApproveStatus;
    }

    /**
     * @return the memberCertStatus
     */
    public int getMemberCertStatus() {
        return memberCertStatus;
    }

    /**
     * @return the memberFlag
     */
    public int getMemberFlag() {
        return memberFlag;
    }

    /**
     * @return the memberIcon
     */
    public Attachment getMemberIcon() {
        return memberIcon;
    }

    /**
     * @return the memberId
     */
    public long getMemberId() {
        return memberId;
    }

    /**
     * @return the memberName
     */
    public String getMemberName() {
        return memberName;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @return the sex
     */
    public int getSex() {
        return sex;
    }

    /**
     * @param account
     *            the account to set
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * @param area
     *            the area to set
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * @param blossomId
     *            the blossomId to set
     */
    public void setBlossomId(String blossomId) {
        this.blossomId = blossomId;
    }

    /**
     * @param certName
     *            the certName to set
     */
    public void setCertName(String certName) {
        this.certName = certName;
    }

    /**
     * @param city
     *            the city to set
     */
    public void setCity(DictionaryInfo city) {
        this.city = city;
    }

    /**
     * @param groupName
     *            the groupName to set
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * @param jgtStatus
     *            the jgtStatus to set
     */
    public void setJgtStatus(int jgtStatus) {
        this.jgtStatus = jgtStatus;
    }

    /**
     * @param lastContactTime
     *            the lastContactTime to set
     */
    public void setLastContactTime(String lastContactTime) {
        this.lastContactTime = lastContactTime;
    }

    /**
     * @param memberApproveStatus
     *            the memberApproveStatus to set
     */
    public void setMemberApproveStatus(ApproveLevel memberApproveStatus) {
        this.memberApproveStatus = memberApproveStatus;
    }

    /**
     * @param memberCertStatus
     *            the memberCertStatus to set
     */
    public void setMemberCertStatus(int memberCertStatus) {
        this.memberCertStatus = memberCertStatus;
    }

    /**
     * @param memberFlag
     *            the memberFlag to set
     */
    public void setMemberFlag(int memberFlag) {
        this.memberFlag = memberFlag;
    }

    /**
     * @param memberIcon
     *            the memberIcon to set
     */
    public void setMemberIcon(Attachment memberIcon) {
        this.memberIcon = memberIcon;
    }

    /**
     * @param memberId
     *            the memberId to set
     */
    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    /**
     * @param memberName
     *            the memberName to set
     */
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    /**
     * @param mobile
     *            the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @param sex
     *            the sex to set
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Prints every field, including mobile and account. Nested objects are printed through their
     * own toString, and null fields appear as "null".
     */
    @Override
    public String toString() {
        return "MemberData [memberId=" + memberId + ", certName=" + certName + ", account=" + account
                + ", memberName=" + memberName + ", mobile=" + mobile + ", memberIcon=" + memberIcon + ", isLoading="
                + isLoading + ", isChecked=" + isChecked + ", memberFlag=" + memberFlag + ", sex=" + sex + ", city="
                + city + ", area=" + area + ", blossomId=" + blossomId + ", memberCertStatus=" + memberCertStatus
                + ", memberApproveStatus=" + memberApproveStatus + ", jgtStatus=" + jgtStatus + ", lastContactTime="
                + lastContactTime + ", isOnline=" + isOnline + ", lastCacheTime=" + lastCacheTime + ", groupName="
                + groupName + "]";
    }
}
