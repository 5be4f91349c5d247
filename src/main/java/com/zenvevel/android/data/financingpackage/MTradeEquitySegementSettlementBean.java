/*
 * Carries one settlement line for an equity segment: the holder name, held unit count, paid money
 * and settlement date. Every field is null until its setter runs.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

public class MTradeEquitySegementSettlementBean extends BaseData
{
	
	private static final long serialVersionUID = -1087123529351342627L;
	
	String holdMemberName;
	/**
	 * The count and the money are kept as String, so numeric use needs parsing by the caller.
	 */
	String holdUnitCount;
	String payMoney;
	String settlementDate;
	
	public String getHoldMemberName()
	{
		return holdMemberName;
	}
	public String getHoldUnitCount()
	{
		return holdUnitCount;
	}
	public String getPayMoney()
	{
		return payMoney;
	}
	public String getSettlementDate()
	{
		return settlementDate;
	}
	public void setHoldMemberName(String holdMemberName)
	{
		this.holdMemberName = holdMemberName;
	}
	public void setHoldUnitCount(String holdUnitCount)
	{
		this.holdUnitCount = holdUnitCount;
	}
	public void setPayMoney(String payMoney)
	{
		this.payMoney = payMoney;
	}
	public void setSettlementDate(String settlementDate)
	{
		this.settlementDate = settlementDate;
	}
}
