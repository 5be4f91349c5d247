/*
 * Wraps the response that lists an account's asset-package subscriptions, together with the
 * account's cumulative purchase amount as an int.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取资产包委托单列表结果JavaBean
 */
public class TrustInfoAsgResult extends Result {

	private static final long serialVersionUID = -5485497144539693643L;

	/** 该账户累计购买金额 */
	private int subMoney;
	
	/** 我认购的资产包列表 */
	private List<MProjectSubscribeBean> mProjectSubscribeBeanList;

	/**
	 * The constructor creates an empty list, so getmProjectSubscribeBeanList returns non-null
	 * until the setter replaces it; the getter hands back that same list.
	 */
	public TrustInfoAsgResult() {
		mProjectSubscribeBeanList = new ArrayList<MProjectSubscribeBean>();
	}

	public int getSubMoney() {
		return subMoney;
	}
	
	public List<MProjectSubscribeBean> getmProjectSubscribeBeanList() {
		return mProjectSubscribeBeanList;
	}

	public void setSubMoney(int subMoney) {
		this.subMoney = subMoney;
	}
	
	public void setmProjectSubscribeBeanList(
			List<MProjectSubscribeBean> mProjectSubscribeBeanList) {
		this.mProjectSubscribeBeanList = mProjectSubscribeBeanList;
	}

}
