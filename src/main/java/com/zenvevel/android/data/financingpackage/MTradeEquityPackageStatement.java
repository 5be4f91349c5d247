/*
 * Holds a transfer package agreement as a list of URL strings plus an int type code. Neither field
 * has a default, so getStatementUrlList returns null and getType returns 0 until the setters run.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

import java.util.List;

/**
 * 转让包协议
 * 
 */
public class MTradeEquityPackageStatement extends BaseData
{
	private static final long	serialVersionUID	= -6313914557665088900L;
	List<String> statementUrlList;
	int type;

	public List<String> getStatementUrlList()
	{
		return statementUrlList;
	}

	public int getType()
	{
		return type;
	}

	public void setStatementUrlList(List<String> statementUrlList)
	{
		this.statementUrlList = statementUrlList;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
