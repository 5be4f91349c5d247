/*
 * Collects the fields of a request to buy an asset package: password, terminal code, balance,
 * party ID, amount, price, package ID and range ID. Each one is set and read directly.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * 购买资产包的申请数据JavaBean
 */
public class TrustAsgData extends BaseData {

	private static final long serialVersionUID = 2311176928386749914L;
	
	/** 申请购买的终端号: android phone */
	public static final int TERMINAL_TYPE_ANDROID_PHONE = 3; 

	/** 交易（买单）密码  */
	private  String accountPassword; 
	
	/** 申请购买的终端号 */
	private int applyTerminal;
	
	/** 买单可用余额 */
	private double balance;
	
	/** 交易方ID */
	private String blossomId;
	
	/** 金额 */
	private double money;
	
	/** 资产包ID */
	private String packageId;
	
	/** 単价 */
	private double price;
	
	/** 可用对应的锦鲤币ID */
	private String rangeId;

	public String getAccountPassword() {
		return accountPassword;
	}

	/**
	 * applyTerminal reads 0 until set; TERMINAL_TYPE_ANDROID_PHONE (3) takes effect only if a
	 * caller passes it to setApplyTerminal.
	 */
	public int getApplyTerminal() {
		return applyTerminal;
	}
	
	public double getBalance() {
		return balance;
	}

	public String getBlossomId() {
		return blossomId;
	}
	
	public double getMoney() {
		return money;
	}

	public String getPackageId() {
		return packageId;
	}
	
	public double getPrice() {
		return price;
	}

	public String getRangeId() {
		return rangeId;
	}

	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}

	public void setApplyTerminal(int applyTerminal) {
		this.applyTerminal = applyTerminal;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setBlossomId(String blossomId) {
		this.blossomId = blossomId;
	}
	
	/**
	 * Money and price are stored exactly as passed, with no scaling, unlike the setters in
	 * TrustRequestData, which multiply by 10000.
	 */
	public void setMoney(double money) {
		this.money = money;
	}
	
	/**
	 * packageId is a String here, whereas TrustRequestData keeps it as a long.
	 */
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public void setPrice(double price) {
		this.price = price;
	}

	public void setRangeId(String rangeId) {
		this.rangeId = rangeId;
	}
	
}
