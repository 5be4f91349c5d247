/*
 * Holds one detail entry of an equity. The amount, price, time, id, sub-type, type name and note
 * are strings, and the count and type are ints. String getters turn null into "", while the two
 * int fields default to 0 and are returned as stored.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.BaseData;

public class TREquityDetail extends BaseData {

	private static final long serialVersionUID = 1453709478971322543L;
	private String 	detailAmount;	// 流水金额
	/**
	 * An int, so an unset count reads as 0 and cannot be told apart from a real zero.
	 */
	private int 	detailCount;	// 流水数量
	private String 	detailId;		// 流水ID
	private String 	detailPrice;	// 交易价格
	private String 	detailSubType;	// 流水子分类
	private String 	detailTime;		// 时间
	/**
	 * A numeric category, with its display text kept apart in detailTypeName. The two are set
	 * independently, and nothing here keeps them consistent.
	 */
	private int		detailType;		// 流水分类
	private String 	detailTypeName;	// 流水分类名称
	private String	note;			// 备注
	
	/**
	 * The amount stays text. A missing value arrives as "", which a numeric parse would reject, so
	 * callers must check for it before converting.
	 */
	public String getDetailAmount() {
		return detailAmount == null ? "" : detailAmount;
	}
	
	public int getDetailCount() {
		return detailCount;
	}
	
	public String getDetailId() {
		return detailId == null ? "" : detailId;
	}
	
	public String getDetailPrice() {
		return detailPrice == null ? "" : detailPrice;
	}
	
	public String getDetailSubType() {
		return detailSubType == null ? "" : detailSubType;
	}
	
	public String getDetailTime() {
		return detailTime == null ? "" : detailTime;
	}
	
	public int getDetailType() {
		return detailType;
	}
	
	public String getDetailTypeName() {
		return detailTypeName == null ? "" : detailTypeName;
	}
	
	public String getNote() {
		return note == null ? "" : note;
	}
	
	public void setDetailAmount(String detailAmount) {
		this.detailAmount = detailAmount;
	}
	
	public void setDetailCount(int detailCount) {
		this.detailCount = detailCount;
	}
	
	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}
	
	public void setDetailPrice(String detailPrice) {
		this.detailPrice = detailPrice;
	}
	
	public void setDetailSubType(String detailSubType) {
		this.detailSubType = detailSubType;
	}
	
	public void setDetailTime(String detailTime) {
		this.detailTime = detailTime;
	}
	
	public void setDetailType(int detailType) {
		this.detailType = detailType;
	}
	
	public void setDetailTypeName(String detailTypeName) {
		this.detailTypeName = detailTypeName;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
}
