package com.zenvevel.android.data;

/**
 * Login password, transfer password and account number. All are held as plain strings with no
 * masking or hashing here.
 */
public class PwdForm extends BaseData {

	private static final long serialVersionUID = 2755658931078288913L;
	String loginPwd;//	登录密码
	String transferPwd;//	转账密码
	String accountNumber;//	账号
	
	/**
	 * @return the accountNumber
	 */
	public String getAccountNumber() {
		return accountNumber;
	}
	/**
	 * @return the loginPwd
	 */
	public String getLoginPwd() {
		return loginPwd;
	}
	/**
	 * @return the transferPwd
	 */
	public String getTransferPwd() {
		return transferPwd;
	}
	/**
	 * @param accountNumber the accountNumber to set
	 */
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	/**
	 * @param loginPwd the loginPwd to set
	 */
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
	/**
	 * @param transferPwd the transferPwd to set
	 */
	public void setTransferPwd(String transferPwd) {
		this.transferPwd = transferPwd;
	}

}
