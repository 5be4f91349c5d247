package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.data.common.Attachment;
import com.zenvevel.android.data.servicehall.ApproveLevel;

/**
 * 新好友列表项
 */
public class RecommendFriend extends BaseData {
    /**
     * Same value as MemberData's. Java serialization checks it per class only, and changing it
     * breaks reading data serialized earlier.
     */
    private static final long serialVersionUID = 5554506824934666964L;
    /**
     * Has a getter but no setter, so code that uses only the accessors cannot fill it. It stays
     * null unless set some other way.
     */
    private String blossomId;
    private Attachment icon;
    /**
     * A separate int from state; no values for either are defined here.
     */
    private int inviteFlag;
    private long inviteId;
    private int jgtStatus;
    private ApproveLevel memberApproveStatus;
    private int memberCertStatus;
    private long memberId;
    /**
     * mobile and mobileName are independent strings, and either may be null.
     */
    private String mobile;
    private String mobileName;
    private String name;
    /**
     * 拒绝原因
     */
    private int reason;
    /**
     * A raw int with no constants defined here; 0 until set.
     */
    private int sex;

    /**
     * 邀请状态
     */
    private int state;
    /**
     * Kept as received text and never parsed into a date in this class.
     */
    private String updateDate;

    /**
     * @return the blossomId
     */
    public String getBlossomId() {
        return blossomId;
    }
    /**
     * @return the icon
     */
    public Attachment getIcon() {
        return icon;
    }
    /**
     * @return the inviteFlag
     */
    public int getInviteFlag() {
        return inviteFlag;
    }
    /**
     * @return the inviteId
     */
    public long getInviteId() {
        return inviteId;
    }
    /**
     * @return the jgtStatus
     */
    public int getJgtStatus() {
        return jgtStatus;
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
     * @return the memberId
     */
    public long getMemberId() {
        return memberId;
    }
    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }
    /**
     * @return the mobileName
     */
    public String getMobileName() {
        return mobileName;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @return the reason
     */
    public int getReason() {
        return reason;
    }
    /**
     * @return the sex
     */
    public int getSex() {
        return sex;
    }
    /**
     * @return the state
     */
    public int getState() {
        return state;
    }
    /**
     * @return the updateDate
     */
    public String getUpdateDate() {
        return updateDate;
    }
    /**
     * @param icon
     *            the icon to set
     */
    public void setIcon(Attachment icon) {
        this.icon = icon;
    }
    /**
     * @param inviteFlag
     *            the inviteFlag to set
     */
    public void setInviteFlag(int inviteFlag) {
        this.inviteFlag = inviteFlag;
    }
    /**
     * @param inviteId
     *            the inviteId to set
     */
    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }
    /**
     * @param jgtStatus
     *            the jgtStatus to set
     */
    public void setJgtStatus(int jgtStatus) {
        this.jgtStatus = jgtStatus;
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
     * @param memberId
     *            the memberId to set
     */
    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }
    /**
     * @param mobile
     *            the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    /**
     * @param mobileName
     *            the mobileName to set
     */
    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }
    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @param reason
     *            the reason to set
     */
    public void setReason(int reason) {
        this.reason = reason;
    }
    /**
     * @param sex
     *            the sex to set
     */
    public void setSex(int sex) {
        this.sex = sex;
    }
    /**
     * @param state
     *            the state to set
     */
    public void setState(int state) {
        this.state = state;
    }
    /**
     * @param updateDate
     *            the updateDate to set
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
