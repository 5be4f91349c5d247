/*
 * Holds one held segment of a transfer package: its package name, the money held, a state code,
 * the unit price and the creation date string. Numeric fields default to 0 and strings to null
 * until set.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

public class MTradeEquitySegment extends BaseData {

	private static final long serialVersionUID = 3207815618303787863L;
	
	String packageName;
	double holdMoney;
	/**
	 * State code with no named constants in this class; it is stored and returned without
	 * checking.
	 */
	int state;
	double unitPrice;
	String createDate;
	
	
	public String getCreateDate()
	{
		return createDate;
	}
	public double getHoldMoney()
	{
		return holdMoney;
	}
	public String getPackageName()
	{
		return packageName;
	}
	public int getState()
	{
		return state;
	}
	public double getUnitPrice()
	{
		return unitPrice;
	}
	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}
	public void setHoldMoney(double holdMoney)
	{
		this.holdMoney = holdMoney;
	}
	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
	public void setState(int state)
	{
		this.state = state;
	}
	public void setUnitPrice(double unitPrice)
	{
		this.unitPrice = unitPrice;
	}
}
