package com.zenvevel.android.data.jgtform;

import com.zenvevel.android.data.BaseData;

/**
 * 
 * 
 * 加购通银行卡信息
 * 
 */
public class SuperBankForm extends BaseData {
	private static final long serialVersionUID = -2573151633367841793L;

	private String superBankId;

	private String superBankName;

	/**
	 * @return the superBankId
	 */
	public String getSuperBankId() {
		// Both getters return "" for a missing field, so a bank entry without an id or name still
		// yields strings and needs no null check.
		return superBankId == null ? "" : superBankId;
	}

	/**
	 * @return the superBankName
	 */
	public String getSuperBankName() {
		return superBankName == null ? "" : superBankName;
	}

	/**
	 * @param superBankId
	 *            the superBankId to set
	 */
	public void setSuperBankId(String superBankId) {
		this.superBankId = superBankId;
	}

	/**
	 * @param superBankName
	 *            the superBankName to set
	 */
	public void setSuperBankName(String superBankName) {
		this.superBankName = superBankName;
	}

}
