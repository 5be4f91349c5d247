/*
 * Search filter with an item name and a price range. Each criterion is null when it is not set.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * @brief 搜索条件
 */
public class FinancingChgSearch extends BaseData {

	private static final long serialVersionUID = 7172547482031135245L;

	/** 搜索条件 项目名称搜索 */
	private String itemName = null;
	/** 搜索条件 最低价格 */
	private Double minPrice = null;
	/** 搜索条件 最高价格 */
	private Double maxPrice = null;

	public String getItemName() {
		return itemName;
	}

	/**
	 * Prices are boxed Double so that null can mean no bound. Nothing checks that minPrice is not
	 * greater than maxPrice, so a reversed range is passed on as given.
	 */
	public Double getMaxPrice() {
		return maxPrice;
	}

	public Double getMinPrice() {
		return minPrice;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setMaxPrice(Double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMinPrice(Double minPrice) {
		this.minPrice = minPrice;
	}
}
