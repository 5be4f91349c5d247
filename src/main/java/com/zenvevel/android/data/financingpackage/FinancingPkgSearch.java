/*
 * Search criteria for packages: a name for fuzzy matching, a period and a minimum and maximum
 * amount. Every criterion starts null.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;


/**
 * The fields are boxed types, so null can mean "no filter on this field", kept apart from an
 * explicit 0.
 */
public class FinancingPkgSearch extends BaseData{
	private static final long	serialVersionUID	= 7172547482031135245L;
	/**
	 * 项目名称模糊查询
	 */
	private String				projectName			= null;
	/**
	 * 期数
	 */
	private Integer			period				= null;
	/**
	 * 最小标金
	 */
	private Double			minMoney			= null;
	/**
	 * 最大标金
	 */
	private Double			maxMoney			= null;

	
	
	/**
	 * Returns null when no maximum was set. Unboxing straight into a double would throw
	 * NullPointerException.
	 */
	public Double getMaxMoney() {
		return maxMoney;
	}

	public Double getMinMoney() {
		return minMoney;
	}

	/**
	 * Null when unset. Check for null before unboxing to int.
	 */
	public Integer getPeriod() {
		return period;
	}

	public String getProjectName() {
		return projectName;
	}
	

	public void setMaxMoney(Double maxMoney) {
		this.maxMoney = maxMoney;
	}

	public void setMinMoney(Double minMoney) {
		this.minMoney = minMoney;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

}
