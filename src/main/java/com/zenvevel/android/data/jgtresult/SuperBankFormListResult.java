/*
 * Carries a list of SuperBankForm entries along with what Result holds.
 */
package com.zenvevel.android.data.jgtresult;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtform.SuperBankForm;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 加购通银行卡信息列表
 * 
 */
public class SuperBankFormListResult extends Result {
	private static final long serialVersionUID = -5262543590314838193L;

	/**
	 * Starts empty, so the getter returns non-null unless the setter is given null.
	 */
	List<SuperBankForm> superBankFormList = new ArrayList<SuperBankForm>();

	/**
	 * @return the superBankFormList
	 */
	public List<SuperBankForm> getSuperBankFormList() {
		// Returns the stored list itself, so changes made by callers change this result.
		return superBankFormList;
	}

	/**
	 * @param superBankFormList
	 *            the superBankFormList to set
	 */
	public void setSuperBankFormList(List<SuperBankForm> superBankFormList) {
		this.superBankFormList = superBankFormList;
	}
}
