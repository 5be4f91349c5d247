/*
 * Response for the settlements of a held package: the package id, a rate with its unit, the term
 * in years, and the settlement list with its count. Two getters add behavior. getRateStr formats
 * the rate through TextFormatUtil.formatAmount, and getRateUnit falls back to the yearly unit when
 * none was set.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 持有结算列表
 */
public class BlanceResult extends Result {

	private static final long serialVersionUID = -1853339846741832204L;

	private long packageId; // 持有投连ID
	private double rate; // 利率
	private String rateUnit; // 利息单位
	private int period; // 存期（几年类型）

	/**
	 * Starts empty; blanceCount is a separate field and is not kept equal to this list's size.
	 */
	private List<BlanceInfo> blanceList = new ArrayList<BlanceInfo>(); // 持有结算列表
	private int blanceCount; // 持有结算条数

	public int getBlanceCount() {
		return blanceCount;
	}

	public List<BlanceInfo> getBlanceList() {
		return blanceList;
	}

	public long getPackageId() {
		return packageId;
	}

	public int getPeriod() {
		return period;
	}

	public double getRate() {
		return rate;
	}

	public String getRateStr() {
		// Reads the rate through getRate rather than the field, so a subclass that overrides
		// getRate also changes this text.
		return TextFormatUtil.formatAmount(getRate());
	}

	public String getRateUnit() {
		// Only null is replaced, by "年"; any non-null unit is returned exactly as stored.
		return rateUnit == null ? "年" : rateUnit;
	}

	public void setBlanceCount(int blanceCount) {
		this.blanceCount = blanceCount;
	}

	public void setBlanceList(List<BlanceInfo> blanceList) {
		this.blanceList = blanceList;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setRateUnit(String rateUnit) {
		this.rateUnit = rateUnit;
	}

}
