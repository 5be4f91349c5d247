/*
 * A serializable model of one wealth-management package, filled through its setters and read by
 * display code. Many of its String getters return "" instead of null, and the rate unit and invest
 * percent getters return "年" and "0". The integer packageState is the one input to both
 * getStateDrawable and getStateStringId, which map the STATE_ constants to drawable and string
 * resources. A new instance starts with packageState 0, which is STATE_WAIT, and with an empty
 * media list.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.R;
import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.data.reservation.MMedia;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财包
 * 
 */
public class FinancingPkg extends BaseData {

	/**
	 * Fixed serialization id, so instances serialized by one build can be read by another as long
	 * as the fields stay compatible.
	 */
	private static final long	serialVersionUID	= 4499868153997394475L;

	/**
	 * The states run from -1 to 4, and both resource-mapping methods switch on exactly these
	 * values. FinancingPkgChg uses its own codes, where 3 means finish rather than fail, so the
	 * two sets must not be compared with each other.
	 */
	public static final int		STATE_PREPARING		= -1;		// 准备中

	public static final int		STATE_WAIT			= 0;

	public static final int		STATE_BUYING		= 1;

	public static final int		STATE_FULL			= 2;

	public static final int		STATE_FAIL			= 3;

	public static final int		STATE_FINISH		= 4;

	private long				packageId;

	private String				projectName;

	private String				projectRateUnknownStr;
	private String				createTime;

	private String				completeTime;

	private double				money;

	private long				financierMemberId;

	private String				financierName;

	private String				financierVip;

	private String				issueMemberName;

	private String				issueMemberVip;

	private int					canExchange;

	private long				issueMemberId;

	private long				totalUnit;

	private String				investPercent;

	private String				openTime;

	private String				rateUnit;

	/**
	 * Unset, this int stays 0, so a package that never received a state reports STATE_WAIT and not
	 * an unknown state.
	 */
	private int					packageState;

	// 起购单价
	private double				unitPrice;

	// 期数
	private int					period;

	// 利率
	private double				rate;

	private String				imagesName;

	private int					purchaseType;

	private String				purchaseTypeStr;

	private String				sysTime;

	/**
	 * Starts as an empty list, but setMediaList can replace it with anything, including null, so
	 * callers cannot count on it being non-null.
	 */
	private List<MMedia>		mediaList			= new ArrayList<MMedia>();

	private String				remindCanInvestMoney;

	private int					roadShowState;

	/**
	 * @return the remindCanInvestMoney
	 */
	public String getRemindCanInvestMoney() {
		// A null value comes back as "" so the caller can show it or concatenate it without a null
		// check. Most String getters below follow this same rule.
		return remindCanInvestMoney == null ? "" : remindCanInvestMoney;
	}

	/**
	 * @return the canExchange
	 */
	public int getCanExchange() {
		return canExchange;
	}

	/**
	 * Unlike most String getters here, this returns the raw field, so it can be null.
	 */
	public String getCompleteTime() {
		return completeTime;
	}

	public String getCreateTime() {
		return createTime == null ? "" : createTime;
	}

	public long getFinancierMemberId() {
		return financierMemberId;
	}

	public String getFinancierName() {
		return financierName == null ? "" : financierName;
	}

	public String getFinancierVip() {
		return financierVip == null ? "" : financierVip;
	}

	public String getImagesName() {
		return imagesName == null ? "" : imagesName;
	}

	public String getInvestPercent() {
		// Defaults to "0" instead of "", so a package with no value still parses or shows as zero
		// percent.
		return investPercent == null ? "0" : investPercent;
	}

	public long getIssueMemberId() {
		return issueMemberId;
	}

	public String getIssueMemberName() {
		return issueMemberName == null ? "" : issueMemberName;
	}

	public String getIssueMemberVip() {
		return issueMemberVip == null ? "" : issueMemberVip;
	}

	public List<MMedia> getMediaList() {
		return mediaList;
	}

	public double getMoney() {
		return money;
	}

	public String getOpenTime() {
		// No null default, so an unset open time is returned as null.
		return openTime;
	}

	public long getPackageId() {
		return packageId;
	}

	public int getPackageState() {
		return packageState;
	}

	public int getPeriod() {
		return period;
	}

	public String getProjectName() {
		// No null default. An unset project name is returned as null.
		return projectName;
	}

	public String getProjectRateUnknownStr() {
		return projectRateUnknownStr == null ? "" : projectRateUnknownStr;
	}

	public int getPurchaseType() {
		return purchaseType;
	}

	public String getPurchaseTypeStr() {
		return purchaseTypeStr == null ? "" : purchaseTypeStr;
	}

	public double getRate() {
		return rate;
	}

	public String getRateString() {
		// Formats the raw rate with the same TextFormatUtil.formatAmount helper used for amounts.
		// No unit is appended; getRateUnit supplies that separately.
		return TextFormatUtil.formatAmount(getRate());
	}

	public String getRateUnit() {
		// Falls back to "年" when no unit was set, so callers always get a unit to show next to the
		// rate.
		return rateUnit == null ? "年" : rateUnit;
	}

	/**
	 * @return the roadShowState
	 */
	public int getRoadShowState() {
		return roadShowState;
	}

	/**
	 * Returns 0 for any state outside -1..4. For example, packageState 5 falls through to default,
	 * and the caller must treat 0 as "no image" rather than as a resource id.
	 */
	public int getStateDrawable() {
		int stateDrawable = 0;

		switch (packageState) {
			case STATE_PREPARING:
				stateDrawable = R.drawable.financingpkg_1;
				break;
			case STATE_WAIT:
				stateDrawable = R.drawable.financingpkg0;
				break;
			case STATE_BUYING:
				stateDrawable = R.drawable.financingpkg1;
				break;
			case STATE_FULL:
				stateDrawable = R.drawable.financingpkg2;
				break;
			case STATE_FAIL:
				stateDrawable = R.drawable.financingpkg3;
				break;
			case STATE_FINISH:
				stateDrawable = R.drawable.financingpkg4;
				break;
			default:
				break;
		}

		return stateDrawable;
	}

	/**
	 * Unlike getStateDrawable, every state yields a usable resource. A value such as 7 maps to
	 * financing_error_state instead of 0.
	 */
	public int getStateStringId() {
		int stateResId;

		switch (packageState) {
			case STATE_PREPARING:
				stateResId = R.string.financing_pkg_1;
				break;
			case STATE_WAIT:
				stateResId = R.string.financing_pkg0;
				break;
			case STATE_BUYING:
				stateResId = R.string.financing_pkg1;
				break;
			case STATE_FULL:
				stateResId = R.string.financing_pkg2;
				break;
			case STATE_FAIL:
				stateResId = R.string.financing_pkg3;
				break;
			case STATE_FINISH:
				stateResId = R.string.financing_pkg4;
				break;
			default:
				stateResId = R.string.financing_error_state;
				break;
		}

		return stateResId;
	}

	public String getSysTime() {
		// Returned as stored, possibly null. No default applies.
		return sysTime;
	}

	/**
	 * @return 总份额
	 */
	public long getTotalUnit() {
		return totalUnit;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	/**
	 * @param canExchange
	 *            the canExchange to set
	 */
	public void setCanExchange(int canExchange) {
		this.canExchange = canExchange;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFinancierMemberId(long financierMemberId) {
		this.financierMemberId = financierMemberId;
	}

	public void setFinancierName(String financierName) {
		this.financierName = financierName;
	}

	public void setFinancierVip(String financierVip) {
		this.financierVip = financierVip;
	}

	public void setImagesName(String imagesName) {
		this.imagesName = imagesName;
	}

	public void setInvestPercent(String investPercent) {
		this.investPercent = investPercent;
	}

	public void setIssueMemberId(long issueMemberId) {
		this.issueMemberId = issueMemberId;
	}

	public void setIssueMemberName(String issueMemberName) {
		this.issueMemberName = issueMemberName;
	}

	public void setIssueMemberVip(String issueMemberVip) {
		this.issueMemberVip = issueMemberVip;
	}

	public void setMediaList(List<MMedia> mediaList) {
		this.mediaList = mediaList;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public void setPackageState(int packageState) {
		this.packageState = packageState;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setProjectRateUnknownStr(String projectRateUnknownStr) {
		this.projectRateUnknownStr = projectRateUnknownStr;
	}

	public void setPurchaseType(int purchaseType) {
		this.purchaseType = purchaseType;
	}

	public void setPurchaseTypeStr(String purchaseTypeStr) {
		this.purchaseTypeStr = purchaseTypeStr;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setRateUnit(String rateUnit) {
		this.rateUnit = rateUnit;
	}

	/**
	 * @param remindCanInvestMoney
	 *            the remindCanInvestMoney to set
	 */
	public void setRemindCanInvestMoney(String remindCanInvestMoney) {
		this.remindCanInvestMoney = remindCanInvestMoney;
	}

	/**
	 * @param roadShowState
	 *            the roadShowState to set
	 */
	public void setRoadShowState(int roadShowState) {
		this.roadShowState = roadShowState;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	/**
	 * @param totalUnit
	 *            要设置的 总份额
	 */
	public void setTotalUnit(long totalUnit) {
		this.totalUnit = totalUnit;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

}
