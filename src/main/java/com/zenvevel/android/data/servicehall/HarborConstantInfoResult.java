/*
 * Result bundling four separate lists of HarborConstantInfo trees. Each list starts as its own
 * empty ArrayList, so callers can iterate over any of them without a null check until a setter
 * stores null. Replacing one list leaves the other three unchanged.
 */
package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class HarborConstantInfoResult extends Result {

	private static final long			serialVersionUID	= 6495619345374490343L;

	/**
	 * Each field gets a distinct ArrayList instance, so adding to one list never affects another.
	 */
	private List<HarborConstantInfo>	harborTypeList		= new ArrayList<HarborConstantInfo>();
	private List<HarborConstantInfo>	dateTypeList		= new ArrayList<HarborConstantInfo>();
	private List<HarborConstantInfo>	requireTypeList		= new ArrayList<HarborConstantInfo>();
	private List<HarborConstantInfo>	cardTypeList		= new ArrayList<HarborConstantInfo>();

	public HarborConstantInfoResult() {

	}

	/**
	 * Getters hand out the stored lists, not copies, so the caller's edits change this result.
	 */
	public List<HarborConstantInfo> getCardTypeList() {
		return cardTypeList;
	}

	public List<HarborConstantInfo> getDateTypeList() {
		return dateTypeList;
	}

	public List<HarborConstantInfo> getHarborTypeList() {
		return harborTypeList;
	}

	public List<HarborConstantInfo> getRequireTypeList() {
		return requireTypeList;
	}

	public void setCardTypeList(List<HarborConstantInfo> cardTypeList) {
		this.cardTypeList = cardTypeList;
	}

	public void setDateTypeList(List<HarborConstantInfo> dateTypeList) {
		this.dateTypeList = dateTypeList;
	}

	public void setHarborTypeList(List<HarborConstantInfo> harborTypeList) {
		this.harborTypeList = harborTypeList;
	}

	public void setRequireTypeList(List<HarborConstantInfo> requireTypeList) {
		this.requireTypeList = requireTypeList;
	}

}
