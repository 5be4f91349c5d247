/*
 * Models one equity package for listing: identity, amounts, start date, server time and a
 * subscription state code. Several getters derive display values. getExpectRateUnit maps the
 * stored unit code to a localized string through the application context. getStateStringId and
 * getStateDrawable map subscribeState to resource ids. getExpectEquityAddRate replaces null with
 * "". getUnitPrice computes and caches a per-unit price from issueMoney and totalMoney when none
 * was set.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.R;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.util.text.TextFormatUtil;

public class RightsPackage extends BaseData {

	private static final long serialVersionUID = -5308651598100385916L;

	/**
	 * Codes held in subscribeState. getStateStringId and getStateDrawable switch on these values.
	 */
	public static final int STATE_NME = 0 ;
	public static final int STATE_ING = 1 ;   //进行中

	public static final int STATE_DKF = 2 ;   //待开放
	public static final int STATE_DD = 3 ;    //待定 
	public static final int STATE_ME = 4 ;


	private String measureName  ;  //计量单位

	private int subscribeState ;   //订阅状态

	private String sysTime ;       //服务器系统时间

	public String getExpectEquityAddRate() {
		// Writes "" back into the field on the first read, so after any call to this getter the
		// field itself is non-null.
		if(expectEquityAddRate == null){
			expectEquityAddRate = "" ;
		}
		return expectEquityAddRate;
	}

	public void setExpectEquityAddRate(String expectEquityAddRate) {
		this.expectEquityAddRate = expectEquityAddRate;
	}

	private String expectEquityAddRate ;  //预期股权利息年化增长

	private int expectRateUnit ;        //预期股权利息年化单位(0：年，1：月，2：时间)

	/**
	 * Code 1 gives the month string and 2 the time-unit string; 0 or any other value falls through
	 * to the year string. GlobalUtils.appContext must be set before this is called, or getString
	 * cannot run.
	 */
	public String getExpectRateUnit(){
		int stringId = R.string.year ;
		
		switch (expectRateUnit) {
		case 1 :
			stringId = R.string.month ;
			break;
		case 2 :
			stringId = R.string.time_unit ;
			break;
		}
		return GlobalUtils.appContext.getString(stringId);
	}
	
	public void setExpectRateUnit(int expectRateUnit) {
		this.expectRateUnit = expectRateUnit;
	}

	private double unitPrice ;   //份面额

	private String packageId ;   //权益包ID

	private double issueMoney ;    //计划发行总金额
	private double totalMoney ;    //计划发行总份额

	private String packageName ;  //投资包名称

	private String startDate ;    //融资开始时间

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public double getUnitPrice() {
		// Computes only when unitPrice is exactly 0 and both amounts are non-zero, which also
		// keeps totalMoney from being a zero divisor. For example, issueMoney 100000 and
		// totalMoney 1000 give 100.0. That result is passed through formatAmount and parsed back,
		// so it carries whatever rounding formatAmount applies. The value is then stored, so later
		// changes to either amount are not reflected.
		if(0 == unitPrice && 0 != issueMoney && 0 != totalMoney){
			unitPrice = Double.parseDouble(TextFormatUtil.formatAmount(issueMoney / totalMoney));
		}
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getMeasureName() {
		return measureName;
	}

	public void setMeasureName(String measureName) {
		this.measureName = measureName;
	}

	/**
	 * 融资起始时间
	 */
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public double getIssueMoney() {
		return issueMoney;
	}

	public void setIssueMoney(double issueMoney) {
		this.issueMoney = issueMoney;
	}

	public String getPackageId() {
		return packageId;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public int getSubscribeState() {
		return subscribeState;
	}

	public String getSysTime() {
		return sysTime;
	}

	public void setSubscribeState(int subscribeState) {
		this.subscribeState = subscribeState;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public int getStateStringId(){
		// Starts from the error-state string. STATE_NME has no case here, so code 0 and any
		// unknown code both give the error string.
		int id = R.string.financing_error_state ;
		switch (subscribeState) {
		case STATE_ING:
			id = R.string.financing_pkg1 ;
			break;
		case STATE_DKF:
			id = R.string.financing_pkg0 ;
			break;
		case STATE_DD:
			id = R.string.financing_pkg_1 ;
			break;
		case STATE_ME:
			id = R.string.financing_pkg2 ;
			break;
		}
		return id ;
	}

	public int getStateDrawable(){
		// Unlike getStateStringId, STATE_NME has its own drawable here. An unknown code returns 0,
		// which is not a resource id, so callers have to treat it as no image.
		int drawable = 0 ;
		switch (subscribeState) {
		case STATE_NME:
			drawable = R.drawable.financingpkg3 ;
			break;
		case STATE_ING:
			drawable = R.drawable.financingpkg1 ;
			break;
		case STATE_DKF:
			drawable = R.drawable.financingpkg0 ;
			break;
		case STATE_DD:
			drawable = R.drawable.financingpkg_1 ;
			break;
		case STATE_ME:
			drawable = R.drawable.financingpkg2 ;
			break;
		}
		return drawable ;

	}
}
