package com.zenvevel.android.data;

import com.zenvevel.android.data.common.Attachment;

/**
 * Short member profile from the server: ids, name, mobile, icon and certification status.
 */
public class MemDataMiniResult  extends Result {
	private static final long serialVersionUID = -4773451447008770389L;
	/**
	 * blossomId is a string kept apart from the numeric memberId.
	 */
	private String blossomId;
	private int memberCertStatus;//	会员身份证认证状态
	private Attachment memberIcon;//	会员头像
	/**
	 * memberId is a primitive long, so a reply without it reads as 0.
	 */
	private long memberId;
	private String memberName;
	private String mobile;
	
	/**
	 * @return the blossomId
	 */
	public String getBlossomId() {
		return blossomId;
	}
	/**
	 * @return the memberCertStatus
	 */
	public int getMemberCertStatus() {
		return memberCertStatus;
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
	 * @param blossomId the blossomId to set
	 */
	public void setBlossomId(String blossomId) {
		this.blossomId = blossomId;
	}
	/**
	 * @param memberCertStatus the memberCertStatus to set
	 */
	public void setMemberCertStatus(int memberCertStatus) {
		this.memberCertStatus = memberCertStatus;
	}
	/**
	 * @param memberIcon the memberIcon to set
	 */
	public void setMemberIcon(Attachment memberIcon) {
		this.memberIcon = memberIcon;
	}
	/**
	 * @param memberId the memberId to set
	 */
	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}
	/**
	 * @param memberName the memberName to set
	 */
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
