/*
 * Describes one equity holding: identity and type text, the holder, the held share count and
 * ratio, pricing and sale limits, and pledge and settlement status. It also holds three nested
 * lists: detail entries, settlement records and trade logs. The constructor creates all three
 * lists empty, so a new instance can be filled by adding to them or by replacing them through the
 * setters. String getters turn null into "", int and boolean fields default to 0 and false, and
 * list getters return the stored list itself. No field is computed from another.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class TREquityInfo extends BaseData {
	
	private static final long serialVersionUID = 5811997896148917614L;
	/**
	 * Starts at 0. Nothing here compares it with holdCount or with the entries in equitySettles.
	 */
	private int 		actual;		  		 	// 已兑付数量
	/**
	 * A stored flag only; the class never works it out from maxSellCount or other fields. It and
	 * cantSellNote are only as consistent as the code that sets them.
	 */
	private boolean		canSell;  			 	// 能否卖出
	private String 		cantSellNote;  		 	// 不能卖出说明
	/**
	 * Kept as text rather than a boolean, so the values it may take are decided outside this
	 * class.
	 */
	private String 		corporateFinance;  	 	// 是否属于企业理财
	private String 		equityId;		  	 	// 权证ID
	private String 		equityName;		  		// 权益名称
	private String 		equityNo;			  	// 权益编号
	private String 		equityType;		  		// 权益类型
	private String 		equityTypeName;		  	// 权益类型名称
	/**
	 * Text ratio; no format such as a percentage or a fraction is enforced here.
	 */
	private String 		holdAmount;	  			// 占总份额的比例
	private String 		holdBlossomId;	  		// 股东ID
	private String 		holdBlossomName;	  	// 股东名称
	/**
	 * An int, so an unset holding reads as 0, the same as an empty one.
	 */
	private int 		holdCount;		  		// 持有份额
	private String 		latestPrice;		  	// 最新成交价格
	private String 		maxPrice;		  		// 可拍卖总金额
	/**
	 * Kept as text while holdCount is an int, so comparing the two needs a parse first.
	 */
	private String 		maxSellCount;		  	// 最大可卖出量
	private String 		miniCooperationBenefits;// 最小合作收益
	private String 		packageId;		    	// 理财产品ID
	/**
	 * One string for several ids. Any separator between them is set by whoever fills the field,
	 * and this class never splits it.
	 */
	private String 		pledgeBlossomIds;		// 质押目标股东ID集合
	private String 		produceId;		  		// 质押ID
	private String 		rate;		      		// 兑付比率
	private String 		sellNote;		    	// 拍卖说明
	/**
	 * Defaults to false. Nothing ties it to settledTotalAmount or to whether equitySettles has
	 * entries.
	 */
	private boolean 	settled;  			 	// 是否已经兑付
	private String 		settledTotalAmount; 	// 兑付总金额
	private String 		subType;		     	// 权证子分类
	private String 		subTypeName;		  	// 权证子分类名称
	/**
	 * These three lists are created in the constructor, so their getters never return null on a
	 * fresh instance. They return null only after a setter stores null.
	 */
	private List<TREquityDetail>	 equityDetails;	// 流水报表集合
	private List<TREquitySettle>     equitySettles;	// 兑付记录集合
	private List<TRTradeLog>		 tradeLogs;		// 交易记录集合
	
	public TREquityInfo(){
		equityDetails = new ArrayList<TREquityDetail>();
		equitySettles = new ArrayList<TREquitySettle>();
		tradeLogs 	  = new ArrayList<TRTradeLog>();
	}
	
	public int getActual() {
		return actual;
	}

	public String getCantSellNote() {
		return cantSellNote == null ? "" : cantSellNote;
	}

	public String getCorporateFinance() {
		return corporateFinance == null ? "" : corporateFinance;
	}

	/**
	 * Returns the stored list, not a copy, so adding to it changes this object.
	 */
	public List<TREquityDetail> getEquityDetails() {
		return equityDetails;
	}

	public String getEquityId() {
		return equityId == null ? "" : equityId;
	}

	public String getEquityName() {
		return equityName == null ? "" : equityName;
	}

	public String getEquityNo() {
		return equityNo == null ? "" : equityNo;
	}

	public List<TREquitySettle> getEquitySettles() {
		return equitySettles;
	}

	public String getEquityType() {
		return equityType == null ? "" : equityType;
	}

	public String getEquityTypeName() {
		return equityTypeName == null ? "" : equityTypeName;
	}

	public String getHoldAmount() {
		return holdAmount == null ? "" : holdAmount;
	}

	public String getHoldBlossomId() {
		return holdBlossomId == null ? "" : holdBlossomId;
	}

	public String getHoldBlossomName() {
		return holdBlossomName == null ? "" : holdBlossomName;
	}

	public int getHoldCount() {
		return holdCount;
	}

	public String getLatestPrice() {
		return latestPrice == null ? "" : latestPrice;
	}

	public String getMaxPrice() {
		return maxPrice == null ? "" : maxPrice;
	}

	public String getMaxSellCount() {
		return maxSellCount == null ? "" : maxSellCount;
	}

	public String getMiniCooperationBenefits() {
		return miniCooperationBenefits == null ? "" : miniCooperationBenefits;
	}

	public String getPackageId() {
		return packageId == null ? "" : packageId;
	}

	public String getPledgeBlossomIds() {
		return pledgeBlossomIds == null ? "" : pledgeBlossomIds;
	}

	public String getProduceId() {
		return produceId == null ? "" : produceId;
	}

	public String getRate() {
		return rate == null ? "" : rate;
	}

	public String getSellNote() {
		return sellNote == null ? "" : sellNote;
	}

	public String getSettledTotalAmount() {
		return settledTotalAmount == null ? "" : settledTotalAmount;
	}

	public String getSubType() {
		return subType == null ? "" : subType;
	}

	public String getSubTypeName() {
		return subTypeName == null ? "" : subTypeName;
	}

	public List<TRTradeLog> getTradeLogs() {
		return tradeLogs;
	}

	/**
	 * Both boolean getters use the is prefix and return false until set.
	 */
	public boolean isCanSell() {
		return canSell;
	}

	public boolean isSettled() {
		return settled;
	}

	public void setActual(int actual) {
		this.actual = actual;
	}

	public void setCanSell(boolean canSell) {
		this.canSell = canSell;
	}

	public void setCantSellNote(String cantSellNote) {
		this.cantSellNote = cantSellNote;
	}

	public void setCorporateFinance(String corporateFinance) {
		this.corporateFinance = corporateFinance;
	}

	/**
	 * Replaces the whole list by reference without copying entries. Null is accepted and later
	 * returned as null.
	 */
	public void setEquityDetails(List<TREquityDetail> equityDetails) {
		this.equityDetails = equityDetails;
	}

	public void setEquityId(String equityId) {
		this.equityId = equityId;
	}

	public void setEquityName(String equityName) {
		this.equityName = equityName;
	}

	public void setEquityNo(String equityNo) {
		this.equityNo = equityNo;
	}

	public void setEquitySettles(List<TREquitySettle> equitySettles) {
		this.equitySettles = equitySettles;
	}

	public void setEquityType(String equityType) {
		this.equityType = equityType;
	}

	public void setEquityTypeName(String equityTypeName) {
		this.equityTypeName = equityTypeName;
	}

	public void setHoldAmount(String holdAmount) {
		this.holdAmount = holdAmount;
	}

	public void setHoldBlossomId(String holdBlossomId) {
		this.holdBlossomId = holdBlossomId;
	}

	public void setHoldBlossomName(String holdBlossomName) {
		this.holdBlossomName = holdBlossomName;
	}

	public void setHoldCount(int holdCount) {
		this.holdCount = holdCount;
	}

	public void setLatestPrice(String latestPrice) {
		this.latestPrice = latestPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMaxSellCount(String maxSellCount) {
		this.maxSellCount = maxSellCount;
	}

	public void setMiniCooperationBenefits(String miniCooperationBenefits) {
		this.miniCooperationBenefits = miniCooperationBenefits;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPledgeBlossomIds(String pledgeBlossomIds) {
		this.pledgeBlossomIds = pledgeBlossomIds;
	}

	public void setProduceId(String produceId) {
		this.produceId = produceId;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setSellNote(String sellNote) {
		this.sellNote = sellNote;
	}

	public void setSettled(boolean settled) {
		this.settled = settled;
	}

	public void setSettledTotalAmount(String settledTotalAmount) {
		this.settledTotalAmount = settledTotalAmount;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setSubTypeName(String subTypeName) {
		this.subTypeName = subTypeName;
	}

	public void setTradeLogs(List<TRTradeLog> tradeLogs) {
		this.tradeLogs = tradeLogs;
	}
}
