/*
 * Result with eleven ItemInfo fields, one for each hall entry, plus an int state and a timestamp.
 * Each ItemInfo is null until its setter runs, so callers must check each one before use. State
 * and lastUpdateTime default to 0.
 */
package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.Result;

public class MyServiceHallResult extends Result {

	private static final long	serialVersionUID	= 1804965251237452094L;

	/**
	 * ItemInfo fields are stored and returned as given, with no copying.
	 */
	private ItemInfo			financingHall;

	private ItemInfo			systemMsg;

	private ItemInfo			friendMessage;

	private ItemInfo			product;

	private ItemInfo			requirement;

	private ItemInfo			myFriend;

	private ItemInfo			myFinancingAsg;

	private ItemInfo			myFinancingPkg;

	private ItemInfo			myTrust;

	private ItemInfo			myJgt;

	private ItemInfo			news;

	/**
	 * Int with a default of 0; any value is accepted.
	 */
	private int					state;

	/**
	 * Public and without accessors, so it is read and written directly. It is a long with a
	 * default of 0; this code sets no unit.
	 */
	public long					lastUpdateTime;

	public MyServiceHallResult() {

	}

	public ItemInfo getFinancingHall() {
		return financingHall;
	}

	public ItemInfo getFriendMessage() {
		return friendMessage;
	}

	public ItemInfo getMyFinancingAsg() {
		return myFinancingAsg;
	}

	public ItemInfo getMyFinancingPkg() {
		return myFinancingPkg;
	}

	public ItemInfo getMyFriend() {
		return myFriend;
	}

	public ItemInfo getMyJgt() {
		return myJgt;
	}

	public ItemInfo getMyTrust() {
		return myTrust;
	}

	public ItemInfo getNews() {
		return news;
	}

	public ItemInfo getProduct() {
		return product;
	}

	public ItemInfo getRequirement() {
		return requirement;
	}

	public int getState() {
		return state;
	}

	public ItemInfo getSystemMsg() {
		return systemMsg;
	}

	public void setFinancingHall(ItemInfo financingHall) {
		this.financingHall = financingHall;
	}

	public void setFriendMessage(ItemInfo friendMessage) {
		this.friendMessage = friendMessage;
	}

	public void setMyFinancingAsg(ItemInfo myFinancingAsg) {
		this.myFinancingAsg = myFinancingAsg;
	}

	public void setMyFinancingPkg(ItemInfo myFinancingPkg) {
		this.myFinancingPkg = myFinancingPkg;
	}

	public void setMyFriend(ItemInfo myFriend) {
		this.myFriend = myFriend;
	}

	public void setMyJgt(ItemInfo myJgt) {
		this.myJgt = myJgt;
	}

	public void setMyTrust(ItemInfo myTrust) {
		this.myTrust = myTrust;
	}

	public void setNews(ItemInfo news) {
		this.news = news;
	}

	public void setProduct(ItemInfo product) {
		this.product = product;
	}

	public void setRequirement(ItemInfo requirement) {
		this.requirement = requirement;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSystemMsg(ItemInfo systemMsg) {
		this.systemMsg = systemMsg;
	}
}
