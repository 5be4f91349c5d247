package com.zenvevel.android.data.jgtresult;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtform.SuperAccountInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 加购通帐户
 * 
 */
public class SuperAccountInfoResult extends Result {
	/**
	 * Changing this value stops instances serialized with the current value from deserializing.
	 */
	private static final long serialVersionUID = -3625178303551195952L;

	private BigDecimal amountDJBB;

	private BigDecimal amountDJZJ;

	private BigDecimal amountGGBB;

	private BigDecimal amountGGZJ;

	private BigDecimal amountKYBB;

	private BigDecimal amountKYZJ;

	/**
	 * The totals are stored as set and are never computed from the other amounts or from
	 * superAccountInfoList, so they can disagree with them.
	 */
	private BigDecimal amountToatalBB;

	private BigDecimal amountToatalZJ;

	/**
	 * Package-private and starts empty, so it is null only after setSuperAccountInfoList(null).
	 */
	List<SuperAccountInfo> superAccountInfoList = new ArrayList<SuperAccountInfo>();

	/**
	 * @return the amountDJBB
	 */
	public BigDecimal getAmountDJBB() {
		// A null amount reads as zero with scale 0, built on each call. Compare amounts with
		// compareTo, because a received 0.00 does not equal() this default.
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
		return amountKYBB == null ? new BigDecimal(0) : amountKYBB;
	}

	/**
	 * @return the amountKYZJ
	 */
	public BigDecimal getAmountKYZJ() {
		return amountKYZJ == null ? new BigDecimal(0) : amountKYZJ;
	}

	/**
	 * @return the amountToatalBB
	 */
	public BigDecimal getAmountToatalBB() {
		return amountToatalBB == null ? new BigDecimal(0) : amountToatalBB;
	}

	/**
	 * @return the amountToatalZJ
	 */
	public BigDecimal getAmountToatalZJ() {
		return amountToatalZJ == null ? new BigDecimal(0) : amountToatalZJ;
	}

	/**
	 * @return the superAccountInfoList
	 */
	public List<SuperAccountInfo> getSuperAccountInfoList() {
		// Returns the list itself, not a copy, so adding to or removing from the returned list
		// changes this result.
		return superAccountInfoList;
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
	 * @param amountToatalBB
	 *            the amountToatalBB to set
	 */
	public void setAmountToatalBB(BigDecimal amountToatalBB) {
		this.amountToatalBB = amountToatalBB;
	}

	/**
	 * @param amountToatalZJ
	 *            the amountToatalZJ to set
	 */
	public void setAmountToatalZJ(BigDecimal amountToatalZJ) {
		this.amountToatalZJ = amountToatalZJ;
	}

	/**
	 * @param superAccountInfoList
	 *            the superAccountInfoList to set
	 */
	public void setSuperAccountInfoList(
			List<SuperAccountInfo> superAccountInfoList) {
		// Keeps the given list itself, so later changes by the caller show up here.
		this.superAccountInfoList = superAccountInfoList;
	}

}
