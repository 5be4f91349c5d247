package com.zenvevel.android.data.jgtform;

import com.zenvevel.android.data.BaseData;

/**
 * 
 * 
 * 邀请好友
 * 
 */
public class InviteFriendForm extends BaseData {
	/**
	 * Changing this value stops instances serialized with the current value from deserializing.
	 */
	private static final long serialVersionUID = -5597245390378074801L;

	private String blossomId;

	private String memberId;

	private String mobile;

	private String name;

	private String remark;

	/**
	 * @return the blossomId
	 */
	public String getBlossomId() {
		// Each getter here maps null to "", so callers never receive null, even though the setters
		// accept it.
		return blossomId == null ? "" : blossomId;
	}

	/**
	 * @return the memberId
	 */
	public String getMemberId() {
		return memberId == null ? "" : memberId;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile == null ? "" : mobile;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name == null ? "" : name;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark == null ? "" : remark;
	}

	/**
	 * @param blossomId
	 *            the blossomId to set
	 */
	public void setBlossomId(String blossomId) {
		this.blossomId = blossomId;
	}

	/**
	 * @param memberId
	 *            the memberId to set
	 */
	public void setMemberId(String memberId) {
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
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
