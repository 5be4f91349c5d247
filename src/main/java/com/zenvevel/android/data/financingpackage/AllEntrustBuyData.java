/*
 * Bundles the five values submitted for an equity buy order: product id, price, share count, buyer
 * id and password. All are kept as strings exactly as given. The constructor stores every argument
 * without checks, so a null, or price and count text that is not numeric, passes through
 * unchanged. Setters can replace any value afterwards.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * 股权委托 （潜在买者委托买入） 提交信息
 */
public class AllEntrustBuyData extends BaseData {

	private static final long serialVersionUID = -9208107360925101974L;

	private String productId; // 股权产品ID
	private String trustPrice; // 委托价格
	private String trustCount; // 委托份数
	private String trustBlossomId; // 买入方ID
	/**
	 * Kept as an ordinary string field for the life of the object; getPasswd returns it unchanged.
	 */
	private String passwd; // 密码

	public AllEntrustBuyData(String productId, String trustPrice,
			String trustCount, String trustBlossomId, String passwd) {
		super();
		this.productId = productId;
		this.trustPrice = trustPrice;
		this.trustCount = trustCount;
		this.trustBlossomId = trustBlossomId;
		this.passwd = passwd;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getProductId() {
		return productId;
	}

	public String getTrustBlossomId() {
		return trustBlossomId;
	}

	public String getTrustCount() {
		return trustCount;
	}

	public String getTrustPrice() {
		return trustPrice;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setTrustBlossomId(String trustBlossomId) {
		this.trustBlossomId = trustBlossomId;
	}

	public void setTrustCount(String trustCount) {
		this.trustCount = trustCount;
	}

	public void setTrustPrice(String trustPrice) {
		this.trustPrice = trustPrice;
	}

	
}
