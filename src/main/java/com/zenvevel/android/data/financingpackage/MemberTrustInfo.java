/*
 * Describes one offer a member made: its trust and package ids, the project name, a message, a
 * date string, the money requested, the money given in response, and a state code whose values the
 * STATE_ constants name.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

public class MemberTrustInfo extends BaseData {

	private static final long serialVersionUID = -3846200915992202435L;
	
	/**
	 * Codes 0 to 3 for state. Unlike the states in MTradeEquityPackageTrust, this set has no
	 * refused code.
	 */
	public static final int STATE_ABNORMAL = 0;
	public static final int STATE_NORMAL = 1;
	public static final int STATE_WAITTING = 2;
	public static final int STATE_FULL = 3;
	
	private long packageId;
	private String message;
	private String date;
	private String projectName;
	/**
	 * Starts at 1, which is STATE_NORMAL, so an object built without a state reads as normal
	 * rather than abnormal.
	 */
	private int state = 1;
	/**
	 * Both amounts are doubles that stay 0 until set, and nothing here ties responseMoney to
	 * requstMoney.
	 */
	private double responseMoney;
	private double requstMoney;
	private long trustId;

	public String getDate()
	{
		return date;
	}

	public String getMessage()
	{
		return message;
	}

	public long getPackageId()
	{
		return packageId;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public double getRequstMoney()
	{
		return requstMoney;
	}

	public double getResponseMoney()
	{
		return responseMoney;
	}

	public int getState()
	{
		return state;
	}

	public long getTrustId()
	{
		return trustId;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setPackageId(long packageId)
	{
		this.packageId = packageId;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public void setRequstMoney(double requstMoney)
	{
		this.requstMoney = requstMoney;
	}

	public void setResponseMoney(double responseMoney)
	{
		this.responseMoney = responseMoney;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void setTrustId(long trustId)
	{
		this.trustId = trustId;
	}
}
