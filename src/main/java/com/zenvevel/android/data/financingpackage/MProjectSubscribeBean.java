/*
 * A serializable record of one subscription to a project: who subscribed and when, how many units,
 * and the deal that followed with its date, units and money. Every getter returns its field
 * unchanged, so the String fields can be null and the numeric ones read 0 until set.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * 项目认购信息
 * 
 */
public class MProjectSubscribeBean extends BaseData {
	/**
	 * Fixed serialization id, so stored or transferred instances stay readable while the fields
	 * stay compatible.
	 */
	private static final long	serialVersionUID	= 7246252978337203792L;

	// 认购人
	private String				subscribeMemberName;

	// 认购时间
	private String				subscribeDate;

	// 认购份额
	private int					subscribeAmount;

	// 成交时间
	private String				dealDate;

	// 成交份额
	private int					dealAmount;

	// 成交金额
	private double				dealMoney;

	/**
	 * An int unit count set separately from subscribeAmount. Nothing here enforces that the dealt
	 * units are no more than the subscribed units.
	 */
	public int getDealAmount() {
		return dealAmount;
	}

	public String getDealDate() {
		return dealDate;
	}

	/**
	 * A double, so sums of many deals can pick up binary rounding error before display.
	 */
	public double getDealMoney() {
		return dealMoney;
	}

	public int getSubscribeAmount() {
		return subscribeAmount;
	}

	public String getSubscribeDate() {
		return subscribeDate;
	}

	/**
	 * No null default, unlike FinancingPkg's name getters, which return "".
	 */
	public String getSubscribeMemberName() {
		return subscribeMemberName;
	}

	public void setDealAmount(int dealAmount) {
		this.dealAmount = dealAmount;
	}

	public void setDealDate(String dealDate) {
		this.dealDate = dealDate;
	}

	public void setDealMoney(double dealMoney) {
		this.dealMoney = dealMoney;
	}

	public void setSubscribeAmount(int subscribeAmount) {
		this.subscribeAmount = subscribeAmount;
	}

	public void setSubscribeDate(String subscribeDate) {
		this.subscribeDate = subscribeDate;
	}

	public void setSubscribeMemberName(String subscribeMemberName) {
		this.subscribeMemberName = subscribeMemberName;
	}

}
