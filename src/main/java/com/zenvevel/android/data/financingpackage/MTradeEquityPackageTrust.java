/*
 * Records one offer on a transfer package: the package name, the offer date as a string, the money
 * offered, the money finally dealt and a state code. The STATE_ constants name the int values 0 to
 * 4 that getState and setState carry, and setState does not check its argument against them.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * 对转让包的要约
 * 
 */
public class MTradeEquityPackageTrust extends BaseData
{

	private static final long serialVersionUID = -6529322729977221645L;

	/**
	 * Stays 0 until set, like trustMoney. Both are doubles, so decimal amounts are held
	 * approximately.
	 */
	private double finalMoney;
	private String packageName;
	/**
	 * Starts at 0, which equals STATE_FAIL, so an offer whose state was never set reads as failed.
	 */
	private int state;
	private String trustDate;
	private double trustMoney;

	/**
	 * 要约失败
	 */
	public static final int STATE_FAIL = 0;
	/**
	 * 要约成功
	 */
	public static final int STATE_OK = 1;
	/**
	 * 等待要约的反馈
	 */
	public static final int STATE_WAIT = 2;
	/**
	 * 额度已满
	 */
	public static final int STATE_FULL = 3;
	/**
	 * 已拒绝
	 */
	public static final int STATE_REFUSE = 4;
	
	/**
	 * 最终成交的资金量
	 */
	public double getFinalMoney()
	{
		return finalMoney;
	}

	/**
	 * 受让包名称
	 */
	public String getPackageName()
	{
		return packageName;
	}

	/**
	 * 状态代码<br/>
	 * 0 要约失败 1 要约成功 2 要约中 3 额度已满 4 已拒绝
	 */
	public int getState()
	{
		return state;
	}

	/**
	 * 要约日期
	 */
	public String getTrustDate()
	{
		return trustDate;
	}

	/**
	 * 要约的资金量
	 */
	public double getTrustMoney()
	{
		return trustMoney;
	}
	
	/**
	 * 最终成交的资金量
	 */
	public void setFinalMoney(double finalMoney)
	{
		this.finalMoney = finalMoney;
	}

	/**
	 * 受让包名称
	 */
	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	/**
	 * 状态代码<br/>
	 * 0 要约失败 1 要约成功 2 要约中 3 额度已满 4 已拒绝
	 */
	public void setState(int state)
	{
		this.state = state;
	}

	/**
	 * 要约日期
	 */
	public void setTrustDate(String trustDate)
	{
		this.trustDate = trustDate;
	}

	/**
	 * 要约的资金量
	 */
	public void setTrustMoney(double trustMoney)
	{
		this.trustMoney = trustMoney;
	}

}
