package com.zenvevel.android.data.jgtresult;

import com.zenvevel.android.data.Result;

/**
 * 
 * 加购通激活状态
 * 
 */
public class JgtActiveStepResult extends Result {
	private static final long serialVersionUID = -478191365633136104L;

	/**
	 * "" 当前加购通状态：0=未激活；1=已激活；2=已停用。
	 */
	String activeState;

	/**
	 * Fields are package-private, so classes in this package can read them directly and bypass the
	 * null-to-"" getters.
	 */
	String auditMessage;

	/**
	 * 当前审核卡是否已通过审核。0：等审核；1：审核通过；2：审核未通过（需重填激活资料）
	 */
	String auditState;

	String certMmessage;

	/**
	 * 激活选择类型：1：购卡激活；2：转移激活
	 */
	String chooseType;

	/**
	 * "" 会员是否已实名认证
	 */
	String memberCertState;

	/**
	 * "" 当前是否已设置过加购通密码。0：未设置；1：已设置；2：已设置（本月已申请过重置密码）
	 */
	String setPwdState;

	/**
	 * @return the activeState
	 */
	public String getActiveState() {
		// Every getter maps null to "", which is none of the documented codes. For example,
		// activeState is documented as 0, 1 or 2, so "" means no value was set.
		return activeState == null ? "" : activeState;
	}

	/**
	 * @return the auditMessage
	 */
	public String getAuditMessage() {
		return auditMessage == null ? "" : auditMessage;
	}

	/**
	 * @return the auditState
	 */
	public String getAuditState() {
		// "0" means waiting for audit, not unset; an unset audit state reads as "".
		return auditState == null ? "" : auditState;
	}

	/**
	 * @return the certMmessage
	 */
	public String getCertMmessage() {
		return certMmessage == null ? "" : certMmessage;
	}

	/**
	 * @return the chooseType
	 */
	public String getChooseType() {
		return chooseType == null ? "" : chooseType;
	}

	/**
	 * @return the memberCertState
	 */
	public String getMemberCertState() {
		return memberCertState == null ? "" : memberCertState;
	}

	/**
	 * @return the setPwdState
	 */
	public String getSetPwdState() {
		// Both "1" and "2" mean a password is set, so test against "0" to decide whether one
		// exists.
		return setPwdState == null ? "" : setPwdState;
	}

	/**
	 * @param activeState
	 *            the activeState to set
	 */
	public void setActiveState(String activeState) {
		this.activeState = activeState;
	}

	/**
	 * @param auditMessage
	 *            the auditMessage to set
	 */
	public void setAuditMessage(String auditMessage) {
		this.auditMessage = auditMessage;
	}

	/**
	 * @param auditState
	 *            the auditState to set
	 */
	public void setAuditState(String auditState) {
		this.auditState = auditState;
	}

	/**
	 * @param certMmessage
	 *            the certMmessage to set
	 */
	public void setCertMmessage(String certMmessage) {
		this.certMmessage = certMmessage;
	}

	/**
	 * @param chooseType
	 *            the chooseType to set
	 */
	public void setChooseType(String chooseType) {
		this.chooseType = chooseType;
	}

	/**
	 * @param memberCertState
	 *            the memberCertState to set
	 */
	public void setMemberCertState(String memberCertState) {
		this.memberCertState = memberCertState;
	}

	/**
	 * @param setPwdState
	 *            the setPwdState to set
	 */
	public void setSetPwdState(String setPwdState) {
		this.setPwdState = setPwdState;
	}
}
