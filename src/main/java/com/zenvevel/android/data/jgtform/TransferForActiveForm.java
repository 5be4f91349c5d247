package com.zenvevel.android.data.jgtform;

import com.zenvevel.android.data.BaseData;

/**
 * Form for activation by transfer. It names the activation apply record, the source card and its
 * password, and the ID number and name used to verify the source card's member.
 */
public class TransferForActiveForm extends BaseData {
	/**
	 * Changing this value stops instances serialized with the current value from deserializing.
	 */
	private static final long serialVersionUID = -7806569635600073676L;

	/**
	 * 激活申请Id
	 */
	private String activeApplyId;

	/**
	 * 转移备注
	 */
	private String remark;

	/**
	 * 母卡Id
	 */
	private String transferFromId;

	/**
	 * 母卡密码
	 */
	private String transferPwd;

	/**
	 * 身份证号
	 */
	private String validateCardNo;

	/**
	 * 母卡成员姓名
	 */
	private String validateName;

	/**
	 * @return the activeApplyId
	 */
	public String getActiveApplyId() {
		// Unlike the other forms in this package, these getters return null for unset fields, so
		// callers must check before using the value.
		return activeApplyId;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @return the transferFromId
	 */
	public String getTransferFromId() {
		return transferFromId;
	}

	/**
	 * @return the transferPwd
	 */
	public String getTransferPwd() {
		return transferPwd;
	}

	/**
	 * @return the validateCardNo
	 */
	public String getValidateCardNo() {
		return validateCardNo;
	}

	/**
	 * @return the validateName
	 */
	public String getValidateName() {
		return validateName;
	}

	/**
	 * @param activeApplyId
	 *            the activeApplyId to set
	 */
	public void setActiveApplyId(String activeApplyId) {
		this.activeApplyId = activeApplyId;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @param transferFromId
	 *            the transferFromId to set
	 */
	public void setTransferFromId(String transferFromId) {
		this.transferFromId = transferFromId;
	}

	/**
	 * @param transferPwd
	 *            the transferPwd to set
	 */
	public void setTransferPwd(String transferPwd) {
		this.transferPwd = transferPwd;
	}

	/**
	 * @param validateCardNo
	 *            the validateCardNo to set
	 */
	public void setValidateCardNo(String validateCardNo) {
		this.validateCardNo = validateCardNo;
	}

	/**
	 * @param validateName
	 *            the validateName to set
	 */
	public void setValidateName(String validateName) {
		this.validateName = validateName;
	}

}
