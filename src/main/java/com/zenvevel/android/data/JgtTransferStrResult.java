/*
 * Result that carries one amount as a String, stored and returned unchanged with no parsing or
 * checks.
 */
package com.zenvevel.android.data;

public class JgtTransferStrResult extends Result {
	private static final long serialVersionUID = 5093319273321599281L;
	String amount;//	转账金额

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
