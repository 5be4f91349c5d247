/*
 * Describes a chat member with String ids, profile fields and a permission bit set in action. The
 * can* methods each test one bit, so any mix of permissions is possible. isChecked is a public
 * field, read and written directly.
 */
package com.zenvevel.android.data;

public class MemberInfo extends BaseData {

	private static final long serialVersionUID = -7137620405632039060L;
	public boolean isChecked = false;
	String blossomId;
	String memberId;
	String name;
	int nameCertification;
	String memberImg;
	String affiliation;
	String memberType;
	String role;
	String loginStatus;
	// permission bit flags: 1 edit title, 2 invite, 4 kick, 8 handle messages
	int action;
	
	/**
	 * Returns the raw bit set; 0, the default, grants none of the four permissions checked below.
	 */
	public int getAction() {
		return action;
	}
	public String getAffiliation() {
		return affiliation;
	}
	public String getBlossomId() {
		return blossomId;
	}
	public String getLoginStatus() {
		return loginStatus;
	}
	public String getMemberId() {
		return memberId;
	}
	public String getMemberImg() {
		return memberImg;
	}
	public String getMemberType() {
		return memberType;
	}
	public String getName() {
		return name;
	}
	public int getNameCertification() {
		return nameCertification;
	}
	public String getRole() {
		return role;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public void setAffiliation(String affiliation) {
		this.affiliation = affiliation;
	}
	public void setBlossomId(String blossomId) {
		this.blossomId = blossomId;
	}
	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setMemberImg(String memberImg) {
		this.memberImg = memberImg;
	}
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNameCertification(int nameCertification) {
		this.nameCertification = nameCertification;
	}
	public void setRole(String role) {
		this.role = role;
	}
	/**
	 * Each of these checks masks one bit and ignores the rest, so action 6 (bits 0x02 and 0x04)
	 * makes canInvite and canKick true while canEditTitle and canHandleMessage stay false.
	 */
	public boolean canInvite() {
		return (action & 0x02) == 0x02;
	}
	
	public boolean canKick() {
		return (action & 0x04) == 0x04;
	}
	public boolean canHandleMessage() {
		return (action & 0x08) == 0x08;
	}

	public boolean canEditTitle() {
		return (action & 0x01) == 0x01;
	}
}
