/*
 * A serializable record of one change to a package's state, carrying a title, times, a price and
 * an amount. Its own packageState codes 0..3 (wait, buying, full, finish) differ from
 * FinancingPkg's codes. Every getter returns its field unchanged, with no null defaults.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * 理财包状态变更实体类
 * 
 */
public class FinancingPkgChg extends BaseData {
	/**
	 * Fixed serialization id, which keeps serialized change records readable across builds while
	 * the fields stay compatible.
	 */
	private static final long	serialVersionUID			= 7343096695389940871L;

	/**
	 * 状态：待认购
	 */
	public static final int		CHG_PACKAGE_STATE_WAIT		= 0;

	/**
	 * 状态：抢购中
	 */
	public static final int		CHG_PACKAGE_STATE_BUYING	= 1;

	/**
	 * 状态：售罄
	 */
	public static final int		CHG_PACKAGE_STATE_FULL		= 2;

	/**
	 * 状态：交易完成
	 */
	public static final int		CHG_PACKAGE_STATE_FINISH	= 3;

	/**
	 * 变更记录的标识
	 */
	private long				recordId;
	/**
	 * 变更记录的标题
	 */
	private String				title;

	/**
	 * 变更记录的时间
	 */
	private String				completeTime;

	/**
	 * 单价
	 */
	private double				price;

	/**
	 * 金额
	 */
	private double				money;

	/**
	 * 理财包状态，分为待认购、抢购中、售罄和交易完成四种
	 */
	private int					packageState;

	/**
	 * 公告时间
	 */
	private String				openTime;

	/**
	 * Returned as stored, so null when unset, unlike FinancingPkg's null-to-"" getters.
	 */
	public String getCompleteTime() {
		return completeTime;
	}

	public double getMoney() {
		return money;
	}

	public String getOpenTime() {
		return openTime;
	}

	/**
	 * Compare this value only with the CHG_PACKAGE_STATE_ constants. Here, 3 means finish, while
	 * in FinancingPkg 3 is STATE_FAIL.
	 */
	public int getPackageState() {
		return packageState;
	}

	public double getPrice() {
		return price;
	}

	public long getRecordId() {
		return recordId;
	}

	public String getTitle() {
		return title;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setPackageState(int packageState) {
		this.packageState = packageState;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
