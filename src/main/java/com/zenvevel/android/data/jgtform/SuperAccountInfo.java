package com.zenvevel.android.data.jgtform;

import com.zenvevel.android.data.BaseData;

import java.math.BigDecimal;

/**
 * 
 * 加购通个人资料
 * 
 */
public class SuperAccountInfo extends BaseData  {
    /**
     * Changing this value stops instances serialized with the current value from deserializing.
     */
    private static final long serialVersionUID = 1806208842887890015L;

	private BigDecimal amountDJBB;

	private BigDecimal amountDJZJ;

	private BigDecimal amountGGBB;

	private BigDecimal amountGGZJ;

	private BigDecimal amountKYBB;

	private BigDecimal amountKYZJ;

	private String name;

	private String accountNumber;

	/**
	 * @return the accountNumber
	 */
	public String getAccountNumber() {
		// accountNumber and name read as "" when null.
		return accountNumber == null ? "" : accountNumber;
	}

	/**
	 * @return the amountDJBB
	 */
	public BigDecimal getAmountDJBB() {
		// A null amount reads as zero: a new BigDecimal with value 0 and scale 0, built on each
		// call and never stored.
		return amountDJBB == null ? new BigDecimal(0) : amountDJBB;
	}

	/**
	 * @return the amountDJZJ
	 */
	public BigDecimal getAmountDJZJ() {
		return amountDJZJ == null ? new BigDecimal(0) : amountDJZJ;
	}

	/**
	 * @return the amountGGBB
	 */
	public BigDecimal getAmountGGBB() {
		return amountGGBB == null ? new BigDecimal(0) : amountGGBB;
	}

	/**
	 * @return the amountGGZJ
	 */
	public BigDecimal getAmountGGZJ() {
		return amountGGZJ == null ? new BigDecimal(0) : amountGGZJ;
	}

	/**
	 * @return the amountKYBB
	 */
	public BigDecimal getAmountKYBB() {
		// new BigDecimal(0.00) is built from a double, but 0.00 is exactly zero, so this gives the
		// same value and scale 0 as new BigDecimal(0). A received 0.00 has scale 2, so equals()
		// against this default returns false and compareTo() returns 0.
		return amountKYBB == null ? new BigDecimal(0.00) : amountKYBB;
	}

	/**
	 * @return the amountKYZJ
	 */
	public BigDecimal getAmountKYZJ() {
		return amountKYZJ == null ? new BigDecimal(0.00) : amountKYZJ;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name == null ? "" : name;
	}

	/**
	 * @param accountNumber
	 *            the accountNumber to set
	 */
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * @param amountDJBB
	 *            the amountDJBB to set
	 */
	public void setAmountDJBB(BigDecimal amountDJBB) {
		this.amountDJBB = amountDJBB;
	}

	/**
	 * @param amountDJZJ
	 *            the amountDJZJ to set
	 */
	public void setAmountDJZJ(BigDecimal amountDJZJ) {
		this.amountDJZJ = amountDJZJ;
	}

	/**
	 * @param amountGGBB
	 *            the amountGGBB to set
	 */
	public void setAmountGGBB(BigDecimal amountGGBB) {
		this.amountGGBB = amountGGBB;
	}

	/**
	 * @param amountGGZJ
	 *            the amountGGZJ to set
	 */
	public void setAmountGGZJ(BigDecimal amountGGZJ) {
		this.amountGGZJ = amountGGZJ;
	}

	/**
	 * @param amountKYBB
	 *            the amountKYBB to set
	 */
	public void setAmountKYBB(BigDecimal amountKYBB) {
		this.amountKYBB = amountKYBB;
	}

	/**
	 * @param amountKYZJ
	 *            the amountKYZJ to set
	 */
	public void setAmountKYZJ(BigDecimal amountKYZJ) {
		this.amountKYZJ = amountKYZJ;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

}
