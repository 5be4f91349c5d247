/*
 * One transfer record: buyer and seller names, transfer time as text, number of shares and
 * transferred amount.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

public class ChangeInfo extends BaseData {

	private static final long serialVersionUID = 7074506824934584964L;

	private String buyPerson; // 买入者姓名
	private String sellPerson; // 卖出者姓名
	private String changeDate; // 转让时间
	/**
	 * The share count is a long and the amount a double, and neither is derived from the other.
	 * Dividing money by transferUnit for a per-share price gives Infinity or NaN when transferUnit
	 * is 0.
	 */
	private long transferUnit; // 转让份数
	private double money; // 转让金额

	public String getBuyPerson() {
		return buyPerson;
	}

	public String getChangeDate() {
		return changeDate;
	}

	public double getMoney() {
		return money;
	}

	public String getSellPerson() {
		return sellPerson;
	}

	public long getTransferUnit() {
		return transferUnit;
	}

	public void setBuyPerson(String buyPerson) {
		this.buyPerson = buyPerson;
	}

	public void setChangeDate(String changeDate) {
		this.changeDate = changeDate;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setSellPerson(String sellPerson) {
		this.sellPerson = sellPerson;
	}

	public void setTransferUnit(long transferUnit) {
		this.transferUnit = transferUnit;
	}

}
