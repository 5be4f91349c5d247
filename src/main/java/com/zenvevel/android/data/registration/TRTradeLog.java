/*
 * Holds one trade log line as four text fields: business type, date, money and transfer type.
 * Getters return "" in place of null, and setters store values unchanged.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.BaseData;

public class TRTradeLog extends BaseData {


	private static final long serialVersionUID = -684950529213352167L;
	private String bizType;
	private String tradeDate;
	private String tradeMoney ;
	private String transferType ;
	
	public String getBizType() {
		return bizType == null ? "" : bizType;
	}
	public String getTradeDate() {
		return tradeDate == null ? "" : tradeDate;
	}
	/**
	 * Money is kept as text. An empty result means the field was never set or was set to "", and
	 * it must be parsed before any arithmetic.
	 */
	public String getTradeMoney() {
		return tradeMoney == null ? "" : tradeMoney;
	}
	public String getTransferType() {
		return transferType == null ? "" : transferType;
	}
	public void setBizType(String bizType) {
		this.bizType = bizType;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	public void setTradeMoney(String tradeMoney) {
		this.tradeMoney = tradeMoney;
	}
	public void setTransferType(String transferType) {
		this.transferType = transferType;
	} 
	
}
