/*
 * Holds five step states as int codes on a Result, each with a plain getter and setter; a state
 * that was never set reads as 0. Only isAllPassExceptPwd combines them.
 */
package com.zenvevel.android.data;

public class JgtStepResult extends Result {
	private static final long serialVersionUID = -7649934185961085963L;

	int memberCertState;//	会员身份证认证状态
	int associateBankState;//	关联银行状态
	int transferState;//	设置转账密码状态
	int setPwdState;//	设置登录密码状态
	int activeState;//	激活状态

	public int getActiveState() {
		return activeState;
	}

	public int getAssociateBankState() {
		return associateBankState;
	}

	public int getMemberCertState() {
		return memberCertState;
	}

	public int getSetPwdState() {
		return setPwdState;
	}

	public int getTransferState() {
		return transferState;
	}

	/**
	 * True only when memberCertState and associateBankState are 2 and transferState is 1;
	 * setPwdState and activeState are not consulted. For example, states 2, 2, 1 give true, while
	 * 2, 2, 2 give false.
	 */
	public boolean isAllPassExceptPwd() {
		return memberCertState == 2 && associateBankState == 2
				&& transferState == 1;
	}

	public void setActiveState(int activeState) {
		this.activeState = activeState;
	}

	public void setAssociateBankState(int associateBankState) {
		this.associateBankState = associateBankState;
	}

	public void setMemberCertState(int memberCertState) {
		this.memberCertState = memberCertState;
	}

	public void setSetPwdState(int setPwdState) {
		this.setPwdState = setPwdState;
	}

	public void setTransferState(int transferState) {
		this.transferState = transferState;
	}

}
