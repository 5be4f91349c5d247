/*
 * Holds one equity financing package as it appears in lists, with text fields, money amounts as
 * doubles and two coded integers. Most String getters turn null into an empty string, so views can
 * bind them without null checks. getStateDrawable turns the integer subscribeState into a drawable
 * id, and getStateStringId turns it into a string id, through two switches that list the same
 * cases. getExpectRateUnit turns the integer expectRateUnit into localized text through the
 * application context in GlobalUtils, so that context has to be set before it is called.
 */
package com.zenvevel.android.data.financingpackage;

import android.content.Context;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.util.log.Logger;

public class MTradeEquityPackage extends BaseData {
    /**
     * Subscription state codes 0 to 4, compared against subscribeState. The numbers are not in the
     * order the switches list them, so match by constant, not by position;
     * MTradeEquityPackageDetail.setFullDate also uses STATE_ME.
     */
    public static final int STATE_NME = 0;// 未认购
    public static final int STATE_ING = 1;// 认购中
    public static final int STATE_DKF = 2;// 待开放
    public static final int STATE_DD = 3;// 待定
    public static final int STATE_ME = 4;// 已认购

    private static Logger log = new Logger("MTradeEquityPackage");
    /**
     * Fixed serialization version; when instances go through Java serialization, changing this
     * value makes data written with the old value fail to read back.
     */
    private static final long serialVersionUID = -8546726396850834606L;

    String packageId;// 产品编号
    String packageName;// 产品名称
    String packageNo;// 产品标签
    String financierName;// 融资者名称
    String financierMemberId;
    String roadShowState;// 路演状态

    String issueMemberId;// 发行方会员ID
    String issueMemberName;// 发行方名称
    String issueMemberVip;// 发行方VIP等级

    String financierVip;// 融资者VIP等级
    /**
     * Defaults to 0.0 when never set, as do issueMoney and unitPrice, so a missing amount reads as
     * zero rather than as absent.
     */
    double totalMoney;// 融资目标金额
    String subscribeStateStr;// 认购状态
    String measureName;// 出让方式
    double issueMoney;// 已筹金额
    String expectRateStr;
    String expectRate;
    /**
     * Rate unit code read by getExpectRateUnit: 1 means month, 2 means time_unit, and any other
     * value, including the default 0, means year.
     */
    int expectRateUnit;
    String expectEquityAddRateStr;
    String expectEquityAddRate;
    String investPercent;

    double unitPrice;// 单位金额
    /**
     * Times are kept as the strings received; nothing in this class parses or compares them.
     */
    String sysTime;// 系统时间
    String endDate;// 认购结束时间
    String startDate;// 认购开始时间

    String presetStartDate;// 路演预约开始时间
    String presetEndDate;// 路演预约结束时间

    /**
     * Text state kept apart from the integer subscribeState; nothing in this class converts
     * between the two.
     */
    String state;// NME:未认购,已结束;UA:已预约未认购;ME:已认购
    String remindCanInvestMoney;// 剩余可投金额
    String imagesName;// 图片名称,多个用逗号分隔
    /**
     * Drives getStateDrawable and getStateStringId; left unset it stays 0, which is STATE_NME.
     */
    int subscribeState;//新的认购状态
    String canExchange;// 基金份额对应的基金产品

    public String getCanExchange() {
        return canExchange == null ? "" : canExchange;
    }

    public void setCanExchange(String canExchange) {
        this.canExchange = canExchange;
    }

    /**
     * Maps subscribeState to a drawable resource id, for example STATE_DKF (2) gives financingpkg0
     * and STATE_DD (3) gives financingpkg_1. An unknown code gives 0, Android's null resource id,
     * so callers need to treat 0 as no image.
     */
    public int getStateDrawable() {
        switch (subscribeState) {
            case STATE_DKF:
                return R.drawable.financingpkg0;
            case STATE_ING:
                return R.drawable.financingpkg1;
            case STATE_ME:
                return R.drawable.financingpkg2;
            case STATE_NME:
                return R.drawable.financingpkg3;
            case STATE_DD:
                return R.drawable.financingpkg_1;
            default:
                return 0;
        }
    }

    /**
     * Uses the same case list as getStateDrawable, but an unknown code falls back to
     * financing_error_state, so the result is always a usable string id; a new state constant
     * needs a case in both switches.
     */
    public int getStateStringId() {
        switch (subscribeState) {
            case STATE_DKF:
                return R.string.financing_pkg0;
            case STATE_ING:
                return R.string.financing_pkg1;
            case STATE_ME:
                return R.string.financing_pkg2;
            case STATE_NME:
                return R.string.financing_pkg3;
            case STATE_DD:
                return R.string.financing_pkg_1;
            default:
                return R.string.financing_error_state;
        }
    }

    /**
     * Comma-separated image names, or an empty string when null; splitting them is left to the
     * caller.
     */
    public String getImagesName() {
        return imagesName == null ? "" : imagesName;
    }

    public void setImagesName(String imagesName) {
        this.imagesName = imagesName;
    }

    public String getRemindCanInvestMoney() {
        return remindCanInvestMoney == null ? "" : remindCanInvestMoney;
    }

    public void setRemindCanInvestMoney(String remindCanInvestMoney) {
        this.remindCanInvestMoney = remindCanInvestMoney;
    }

    public String getPackageId() {
        return packageId == null ? "" : packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageNo() {
        return packageNo == null ? "" : packageNo;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public String getFinancierName() {
        return financierName == null ? "" : financierName;
    }

    public void setFinancierName(String financierName) {
        this.financierName = financierName;
    }

    public String getRoadShowState() {
        return roadShowState == null ? "" : roadShowState;
    }

    public void setRoadShowState(String roadShowState) {
        this.roadShowState = roadShowState;
    }

    public String getIssueMemberId() {
        return issueMemberId == null ? "" : issueMemberId;
    }

    public void setIssueMemberId(String issueMemberId) {
        this.issueMemberId = issueMemberId;
    }

    public String getIssueMemberName() {
        return issueMemberName == null ? "" : issueMemberName;
    }

    public void setIssueMemberName(String issueMemberName) {
        this.issueMemberName = issueMemberName;
    }

    public String getIssueMemberVip() {
        return issueMemberVip == null ? "" : issueMemberVip;
    }

    public void setIssueMemberVip(String issueMemberVip) {
        this.issueMemberVip = issueMemberVip;
    }

    public String getFinancierVip() {
        return financierVip == null ? "" : financierVip;
    }

    public void setFinancierVip(String financierVip) {
        this.financierVip = financierVip;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getSubscribeStateStr() {
        return subscribeStateStr == null ? "" : subscribeStateStr;
    }

    /**
     * Despite its parameter name this writes only the text field subscribeStateStr; the integer
     * that drives the state icon and text is set through setSubscribeState.
     */
    public void setSubscribeStateStr(String subscribeState) {
        this.subscribeStateStr = subscribeState;
    }

    public String getMeasureName() {
        return measureName == null ? "" : measureName;
    }

    public void setMeasureName(String measureName) {
        this.measureName = measureName;
    }

    public double getIssueMoney() {
        return issueMoney;
    }

    public void setIssueMoney(double issueMoney) {
        this.issueMoney = issueMoney;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getSysTime() {
        return sysTime == null ? "" : sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public String getEndDate() {
        return endDate == null ? "" : endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate == null ? "" : startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getPresetStartDate() {
        return presetStartDate == null ? "" : presetStartDate;
    }

    public void setPresetStartDate(String presetStartDate) {
        this.presetStartDate = presetStartDate;
    }

    public String getPresetEndDate() {
        return presetEndDate == null ? "" : presetEndDate;
    }

    public void setPresetEndDate(String presetEndDate) {
        this.presetEndDate = presetEndDate;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getSubscribeState() {
        return subscribeState;
    }

    /**
     * Set this, not setSubscribeStateStr, to change what getStateDrawable and getStateStringId
     * return.
     */
    public void setSubscribeState(int subscribeState) {
        this.subscribeState = subscribeState;
    }

    public String getExpectRateStr() {
        return expectRateStr == null ? "" : expectRateStr;
    }

    public void setExpectRateStr(String expectRateStr) {
        this.expectRateStr = expectRateStr;
    }

    public String getExpectRate() {
        return expectRate == null ? "" : expectRate;
    }

    public void setExpectRate(String expectRate) {
        this.expectRate = expectRate;
    }

    /**
     * Returns the unit as localized text, not the stored code: it starts from year and switches to
     * month for 1 or time_unit for 2, so expectRateUnit 1 gives the month string and 7 gives the
     * year string. The paired setter takes the int code, so the getter and setter do not
     * round-trip.
     */
    public String getExpectRateUnit() {
        int i = R.string.year;
        switch (expectRateUnit) {
            case 1:
                i = R.string.month;
                break;
            case 2:
                i = R.string.time_unit;
                break;
            default:
                break;
        }
        // The string is resolved on every call from GlobalUtils.appContext, so it follows the
        // app's current resources; that field has to be assigned before the first call.
        Context applicationContext = GlobalUtils.appContext;
        return applicationContext.getString(i);
    }

    public void setExpectRateUnit(int expectRateUnit) {
        this.expectRateUnit = expectRateUnit;
    }

    public String getExpectEquityAddRateStr() {
        return expectEquityAddRateStr == null ? "" : expectEquityAddRateStr;
    }

    public void setExpectEquityAddRateStr(String expectEquityAddRateStr) {
        this.expectEquityAddRateStr = expectEquityAddRateStr;
    }

    public String getExpectEquityAddRate() {
        return expectEquityAddRate == null ? "" : expectEquityAddRate;
    }

    public void setExpectEquityAddRate(String expectEquityAddRate) {
        this.expectEquityAddRate = expectEquityAddRate;
    }

    public String getInvestPercent() {
        return investPercent == null ? "" : investPercent;
    }

    public void setInvestPercent(String investPercent) {
        this.investPercent = investPercent;
    }

    public String getFinancierMemberId() {
        return financierMemberId == null ? "" : financierMemberId;
    }

    public void setFinancierMemberId(String financierMemberId) {
        this.financierMemberId = financierMemberId;
    }
}
