package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * 股权委托 （拿着委托单委托买入）
 */
public class DirectEntrustBuyData extends BaseData {

	private static final long serialVersionUID = 8788682028671141254L;

	/**
	 * trustId body 买入委托ID 否 string
	 * 
	 */

	/**
	 * trustsellId body 卖出委托ID 否 string
	 * 
	 */
	/**
	 * trustPrice body 委托价格 是 string
	 * 
	 */
	/**
	 * trustCount body 委托份数 是 string
	 * 
	 */
	/**
	 * trustBlossomId body 委托买入支付者ID 是 string
	 * 
	 */
	/**
	 * passwd body 密码 否 string
	 * 
	 */
	/**
	 * tradeType body 交易方式 是 string
	 * 
	 */

	private String trustId; // 买入委托ID
	/**
	 * The notes above mark both trust IDs and passwd as optional. Price, count, payer ID and trade
	 * type are marked required, but this class enforces none of it.
	 */
	private String trustsellId; // 卖出委托ID
	private String trustPrice; // 委托价格
	private String trustCount; // 委托份数
	private String trustBlossomId; // 委托买入支付者ID
	private String passwd; // 密码
	private String tradeType; // 交易方式

	/**
	 * Takes seven strings in a fixed order. All arguments are positional and of type String, so a
	 * swapped pair, such as price and count, compiles without error.
	 */
	public DirectEntrustBuyData(String trustId, String trustsellId,
			String trustPrice, String trustCount, String trustBlossomId,
			String passwd, String tradeType) {
		super();
		this.trustId = trustId;
		this.trustsellId = trustsellId;
		this.trustPrice = trustPrice;
		this.trustCount = trustCount;
		this.trustBlossomId = trustBlossomId;
		this.passwd = passwd;
		this.tradeType = tradeType;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getTradeType() {
		return tradeType;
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

	public String getTrustPrice() {
		return trustPrice;
	}

	public String getTrustsellId() {
		return trustsellId;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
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

	public void setTrustPrice(String trustPrice) {
		this.trustPrice = trustPrice;
	}

	public void setTrustsellId(String trustsellId) {
		this.trustsellId = trustsellId;
	}

}
