/*
 * Holds one equity entrust or deal record as plain string fields plus two child lists. Amounts,
 * counts, prices and times are kept as strings exactly as set, and nothing is parsed or computed
 * here, so any formatting or arithmetic is up to the caller. The constructor creates both lists
 * empty. The list getters and setters pass references straight through, so a list taken from a
 * getter is the object's own list. Four getters turn null into an empty string; the rest may
 * return null.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 原股权交易委托信息JavaBean
 */
public class TETrust extends BaseData {

	private static final long serialVersionUID = -1191343094875597192L;

	/** 委托(成交)数量 */
	private String dealCount;
	
	/** 委托(成交)金额 */
	private String dealAmount;

	/** 委托(成交)价格 */
	private String dealPrice;
	
	/** 委托（成交）总金额 */
	private String dealTotalAmount;
	
	/** 年化费 */
	private String feeNote;
	
	/** 成交佣金和手续费 */
	private String dealFee;
	
	/** 成交佣金和年化费以及手续费 */
	private String fee;

	/** 股权Id */
	private String equityId;

	/** 股权名称 */
	private String equityName;

	/** 股权编号 */
	private String equityNo;

	/** 股权类型 */
	private String equityType;
	
	/** 股权类型名称 */
	private String equityTypeName;
	
	/** 交易类型 */
	private String tradeType;

	/** 项目Id */
	private String productId;
	
	/** 委托编号 */
	private String trustNo;

	/** 委托数量 */
	private String trustCount;

	/** 委托金额 */
	private String trustAmount;

	/** 委托时间 */
	private String trustTime;

	/** 委托Id */
	private String trustId;

	/** 委托价格 */
	private String trustPrice;
	
	/** 委托总金额 */
	private String trustTotalAmount;

	/** 优先权开始时间 */
	private String priorityStartTime;

	/** 优先权截止时间 */
	private String priorityEndTime;

	/** 委托方Id */
	private String trustBlossomId;

	/** 封装包Id */
	private String packageId;

	/** 委托状态 */
	private String state;
	
	/** 交易方向
	 *  委托单：1:销售 2:购买
	 *  成交单: 1.买入 2.卖出
	 */
	private String tradeDirection;
	
	/** 出售方会员名称 */
	private String sellMemberName;
	
	/** 接收出售方会员Id列表 */
	private List<SelleeMemberInfo> selleeMemberInfoList;
	
	/** 优先权阶段 */
	private List<TEPriorityPhase> priorityPhases;
	
	/**
	 * Both lists start empty, so the list getters return a usable list on a new object. Callers
	 * can iterate or add to it without a null check until a setter replaces the list, possibly
	 * with null.
	 */
	public TETrust() {
		selleeMemberInfoList = new ArrayList<SelleeMemberInfo>();
		priorityPhases = new ArrayList<TEPriorityPhase>();
	}
	
	/**
	 * Unlike getDealFee and getDealPrice, this returns null when no amount was set, so a caller
	 * that displays it directly must handle null itself.
	 */
	public String getDealAmount() {
		return dealAmount;
	}

	public String getDealCount() {
		return dealCount;
	}

	/**
	 * A null fee reads back as an empty string so it can be shown without a null check: setting
	 * null and then reading gives "", not null.
	 */
	public String getDealFee() {
		return dealFee == null ? "" : dealFee;
	}

	public String getDealPrice() {
		return dealPrice == null ? "" : dealPrice;
	}

	public String getDealTotalAmount() {
		return dealTotalAmount;
	}

	public String getEquityId() {
		return equityId;
	}

	public String getEquityName() {
		return equityName;
	}

	public String getEquityNo() {
		return equityNo;
	}

	public String getEquityType() {
		return equityType;
	}

	public String getEquityTypeName() {
		return equityTypeName;
	}

	/**
	 * Returns the combined fee field as stored, which may be null. It is not computed from dealFee
	 * and feeNote, so the three can disagree if they are set separately.
	 */
	public String getFee() {
		return fee;
	}

	public String getFeeNote() {
		return feeNote == null ? "" : feeNote;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getPriorityEndTime() {
		return priorityEndTime;
	}

	/**
	 * Returns the internal list itself, so adding or removing phases through the result changes
	 * this object.
	 */
	public List<TEPriorityPhase> getPriorityPhases() {
		return priorityPhases;
	}

	public String getPriorityStartTime() {
		return priorityStartTime;
	}

	public String getProductId() {
		return productId;
	}

	public String getSellMemberName() {
		return sellMemberName == null ? "" : sellMemberName;
	}

	/**
	 * Same as getPriorityPhases: callers get the live list, not a copy.
	 */
	public List<SelleeMemberInfo> getSelleeMemberInfoList() {
		return selleeMemberInfoList;
	}
	
	public String getState() {
		return state;
	}

	/**
	 * The codes 1 and 2 mean opposite directions for entrust records and for deal records, as the
	 * field note shows. A caller must know which kind of record this is before mapping the value
	 * to a label.
	 */
	public String getTradeDirection() {
		return tradeDirection;
	}

	public String getTradeType() {
		return tradeType;
	}

	public String getTrustAmount() {
		return trustAmount;
	}

	public String getTrustBlossomId() {
		return trustBlossomId;
	}

	public String getTrustCount() {
		return trustCount;
	}

	public String getTrustId() {
		return trustId;
	}
	
	public String getTrustNo() {
		return trustNo;
	}
	
	public String getTrustPrice() {
		return trustPrice;
	}

	public String getTrustTime() {
		return trustTime;
	}
	
	public String getTrustTotalAmount() {
		return trustTotalAmount;
	}
	
	public void setDealAmount(String dealAmount) {
		this.dealAmount = dealAmount;
	}
	
	public void setDealCount(String dealCount) {
		this.dealCount = dealCount;
	}
	
	public void setDealFee(String dealFee) {
		this.dealFee = dealFee;
	}
	
	public void setDealPrice(String dealPrice) {
		this.dealPrice = dealPrice;
	}

	public void setDealTotalAmount(String dealTotalAmount) {
		this.dealTotalAmount = dealTotalAmount;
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

	public void setEquityType(String equityType) {
		this.equityType = equityType;
	}

	public void setEquityTypeName(String equityTypeName) {
		this.equityTypeName = equityTypeName;
	}
	
	public void setFee(String fee) {
		this.fee = fee;
	}
	
	public void setFeeNote(String feeNote) {
		this.feeNote = feeNote;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	
	public void setPriorityEndTime(String priorityEndTime) {
		this.priorityEndTime = priorityEndTime;
	}
	
	/**
	 * Stores the given reference without copying it. Passing null replaces the constructor's empty
	 * list, and the getter then returns null.
	 */
	public void setPriorityPhases(List<TEPriorityPhase> priorityPhases) {
		this.priorityPhases = priorityPhases;
	}
	public void setPriorityStartTime(String priorityStartTime) {
		this.priorityStartTime = priorityStartTime;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	public void setSellMemberName(String sellMemberName) {
		this.sellMemberName = sellMemberName;
	}
	
	/**
	 * Keeps the passed reference as is, null included, just like setPriorityPhases.
	 */
	public void setSelleeMemberInfoList(List<SelleeMemberInfo> selleeMemberInfoList) {
		this.selleeMemberInfoList = selleeMemberInfoList;
	}
	
	public void setState(String state) {
		this.state = state;
	}

	public void setTradeDirection(String tradeDirection) {
		this.tradeDirection = tradeDirection;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setTrustAmount(String trustAmount) {
		this.trustAmount = trustAmount;
	}

	public void setTrustBlossomId(String trustBlossomId) {
		this.trustBlossomId = trustBlossomId;
	}

	public void setTrustCount(String trustCount) {
		this.trustCount = trustCount;
	}

	public void setTrustId(String trustId) {
		this.trustId = trustId;
	}

	public void setTrustNo(String trustNo) {
		this.trustNo = trustNo;
	}

	public void setTrustPrice(String trustPrice) {
		this.trustPrice = trustPrice;
	}

	public void setTrustTime(String trustTime) {
		this.trustTime = trustTime;
	}

	public void setTrustTotalAmount(String trustTotalAmount) {
		this.trustTotalAmount = trustTotalAmount;
	}

}
