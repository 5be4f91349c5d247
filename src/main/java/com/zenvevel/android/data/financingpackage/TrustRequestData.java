/*
 * Builds an asset-package subscription request. Money and price are passed in units of ten
 * thousand and stored multiplied by 10000, and toString prints selected fields with the password
 * masked.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

import java.math.BigDecimal;

/**
 * 资产包认购申请数据JavaBean
 */
public class TrustRequestData extends BaseData {

	private static final long serialVersionUID = -6903562363309463020L;

	/** 申请购买的终端号: android phone */
	public static final int TERMINAL_TYPE_ANDROID_PHONE = 3; 

	/** 交易（买单）密码 */
	private String accountPassword;
	
	/** 申请购买的终端号 */
	private int applyTerminal; 
	
	/** 买单可用余额 */
	private double balance;
	
	/** 交易方ID */
	private String blossomId;
	
	/** 买单金额 */
	private double money;
	
	/** 开放条件ID */
	private long openConditionId;
	
	/** 包ID */
	private long packageId;
	
	/** 买单价 */
	private double price;

	public TrustRequestData() {
	}

	public String getAccountPassword() {
		return accountPassword;
	}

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

	public long getOpenConditionId() {
		return openConditionId;
	}

	public long getPackageId() {
		return packageId;
	}

	public double getPrice() {
		return price;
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

	/** 以万为单位传入，保存时乘以10000 */
	public void setMoney(double money) {
		// BigDecimal.valueOf uses the double's shortest decimal form, so 1.25 is multiplied in
		// decimal to 12500 and then converted back to a double. The getter returns the scaled
		// value, so passing getMoney() back into this setter multiplies by 10000 a second time.
		this.money = BigDecimal.valueOf(money).multiply(
				BigDecimal.valueOf(10000.0)).doubleValue();
	}
	
	

	public void setOpenConditionId(long openConditionId) {
		this.openConditionId = openConditionId;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	/** 以万为单位传入，保存时乘以10000 */
	public void setPrice(double price) {
		 // Scaled the same way as money: setPrice(0.5) stores 5000.0.
		 this.price = BigDecimal.valueOf(price)
		 .multiply(BigDecimal.valueOf(10000.0)).doubleValue();
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The password is always printed as a fixed "****" rather than its value, and
		// openConditionId and applyTerminal are not included.
		sb.append("TrustRequestData[").append("packageId=" + packageId)
		.append(",money=" + money).append(",price=" + price)
		.append(",blossomId=" + blossomId)
		.append(",balance=" + balance)
		.append(",accountPassword=****")
		.append("]");
		return sb.toString();
	}
}
