/*
 * Describes the conditions under which a package is open: start and stop times as strings, text
 * comments on persons and money, range and relation settings, lists of allowed mobiles and ids,
 * and purchase flags and limits. The class only holds values; it checks nothing and computes
 * nothing.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

import java.util.List;

public class OpenCondition extends BaseData {
	

	private static final long serialVersionUID = -7271043768869504120L;
	
	/**
	 * Both times are plain strings, so no format is parsed or checked and no order between them is
	 * enforced.
	 */
	private String startTime;
	private String stopTime;
	private String personComment;
	private String moneyComment;
	/**
	 * A double that stays 0 until set, like maxBuy, minBuy and addBaseNumber.
	 */
	private double rangeRemindMoney;
	private int rangeType;
	private String relationMember;
	/**
	 * relationType is a String while rangeType is an int, and both are stored as given.
	 */
	private String relationType;
	private long openConditionId;
	/**
	 * allowMobiles and blossomIdList have no initial value, so their getters return null until
	 * set. Their setters keep the caller's list reference.
	 */
	private List<String> allowMobiles;
	/**
	 * canBuy, canApply and buyType are ints stored without range checks, and no constants for
	 * their values are defined here.
	 */
	private int canBuy;
	private int canApply;
	private int buyType;
	/**
	 * The setters accept any values, so this class does not keep minBuy at or below maxBuy or tie
	 * either one to addBaseNumber.
	 */
	private double maxBuy;
	private double minBuy;
	private double addBaseNumber;
	private List<String> blossomIdList;
	
	public double getAddBaseNumber() {
		return addBaseNumber;
	}
	public List<String> getAllowMobiles() {
		return allowMobiles;
	}
	public List<String> getBlossomIdList() {
		return blossomIdList;
	}
	public int getBuyType() {
		return buyType;
	}
	public int getCanApply() {
		return canApply;
	}
	public int getCanBuy() {
		return canBuy;
	}
	public double getMaxBuy() {
		return maxBuy;
	}
	public double getMinBuy() {
		return minBuy;
	}
	public String getMoneyComment() {
		return moneyComment;
	}
	public long getOpenConditionId() {
		return openConditionId;
	}
	public String getPersonComment() {
		return personComment;
	}
	public double getRangeRemindMoney() {
		return rangeRemindMoney;
	}
	public int getRangeType() {
		return rangeType;
	}
	public String getRelationMember() {
		return relationMember;
	}
	public String getRelationType() {
		return relationType;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getStopTime() {
		return stopTime;
	}
	public void setAddBaseNumber(double addBaseNumber) {
		this.addBaseNumber = addBaseNumber;
	}
	public void setAllowMobiles(List<String> allowMobiles) {
		this.allowMobiles = allowMobiles;
	}
	public void setBlossomIdList(List<String> blossomIdList) {
		this.blossomIdList = blossomIdList;
	}
	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}
	public void setCanApply(int canApply) {
		this.canApply = canApply;
	}
	public void setCanBuy(int canBuy) {
		this.canBuy = canBuy;
	}
	public void setMaxBuy(double maxBuy) {
		this.maxBuy = maxBuy;
	}
	public void setMinBuy(double minBuy) {
		this.minBuy = minBuy;
	}
	public void setMoneyComment(String moneyComment) {
		this.moneyComment = moneyComment;
	}
	public void setOpenConditionId(long openConditionId) {
		this.openConditionId = openConditionId;
	}
	public void setPersonComment(String personComment) {
		this.personComment = personComment;
	}
	public void setRangeRemindMoney(double rangeRemindMoney) {
		this.rangeRemindMoney = rangeRemindMoney;
	}
	public void setRangeType(int rangeType) {
		this.rangeType = rangeType;
	}
	public void setRelationMember(String relationMember) {
		this.relationMember = relationMember;
	}
	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}
	
}
