/*
 * Result holding a page of MemberTrustInfo records with a count and a trust type. resutCount is
 * set on its own and not derived from the list, so it may differ from trustResultList.size(). The
 * list starts empty, not null.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class MemberTrustResult extends Result {

	private static final long serialVersionUID = -3825701561296120846L;

	private int resutCount;
	private List<MemberTrustInfo> trustResultList = new ArrayList<MemberTrustInfo>();
	private int trustType;

	public int getResutCount()
	{
		return resutCount;
	}

	public List<MemberTrustInfo> getTrustResultList()
	{
		return trustResultList;
	}

	public int getTrustType()
	{
		return trustType;
	}

	public void setResutCount(int resutCount)
	{
		this.resutCount = resutCount;
	}

	public void setTrustResultList(List<MemberTrustInfo> trustResultList)
	{
		this.trustResultList = trustResultList;
	}

	public void setTrustType(int trustType)
	{
		this.trustType = trustType;
	}	
}
