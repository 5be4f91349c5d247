package com.zenvevel.android.data;

/**
 * Partner entry as listed by PartenersResult. Every field except memberId is a string, including
 * certState and type.
 */
public class Partener extends BaseData{

	private static final long serialVersionUID = -7932544145146617629L;
	String account;
	/**
	 * memberId is a primitive long, so a reply without it reads as 0.
	 */
	long memberId;
	String harborName;
	String harborUrl;
	String img;
	String mobile;
	/**
	 * certState and type are kept as raw strings. No code values are interpreted here.
	 */
	String certState;
	String type;
	String certName;
	String memberShort;
	/**
	 * @return the account
	 */
	public String getAccount() {
		return account;
	}
	/**
	 * @return the certName
	 */
	public String getCertName() {
		return certName;
	}
	/**
	 * @return the certState
	 */
	public String getCertState() {
		return certState;
	}

	/**
	 * @return the harborName
	 */
	public String getHarborName() {
		return harborName;
	}
	/**
	 * @return the harborUrl
	 */
	public String getHarborUrl() {
		return harborUrl;
	}
	/**
	 * @return the img
	 */
	public String getImg() {
		return img;
	}
	/**
	 * @return the memberId
	 */
	public long getMemberId() {
		return memberId;
	}
	/**
	 * @return the memberShort
	 */
	public String getMemberShort() {
		return memberShort;
	}
	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param account the account to set
	 */
	public void setAccount(String account) {
		this.account = account;
	}
	/**
	 * @param certName the certName to set
	 */
	public void setCertName(String certName) {
		this.certName = certName;
	}
	/**
	 * @param certState the certState to set
	 */
	public void setCertState(String certState) {
		this.certState = certState;
	}
	/**
	 * @param harborName the harborName to set
	 */
	public void setHarborName(String harborName) {
		this.harborName = harborName;
	}
	/**
	 * @param harborUrl the harborUrl to set
	 */
	public void setHarborUrl(String harborUrl) {
		this.harborUrl = harborUrl;
	}
	/**
	 * @param img the img to set
	 */
	public void setImg(String img) {
		this.img = img;
	}
	/**
	 * @param memberId the memberId to set
	 */
	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}
	/**
	 * @param memberShort the memberShort to set
	 */
	public void setMemberShort(String memberShort) {
		this.memberShort = memberShort;
	}
	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

}
