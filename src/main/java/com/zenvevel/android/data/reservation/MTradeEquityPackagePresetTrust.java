/*
 * Models one equity reservation under trust as text fields filled through setters: parties,
 * package, prices, amounts, reservation times and state. Most getters return an empty string for a
 * null field, so callers can concatenate or compare without null checks; getOriginalMemberName and
 * getPackageId return the field as stored. The hold time is not read from storage: getHoldHour
 * derives it on each call from the reservation begin and end times, which must both be in
 * yyyy-MM-dd HH:mm:ss form. When either time cannot be parsed, it logs through the class's shared
 * static Logger.
 */
package com.zenvevel.android.data.reservation;

import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.util.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预定托管类
 */
public class MTradeEquityPackagePresetTrust extends BaseData {

    private static final long serialVersionUID = -1565567762388236668L;

    /**
     * One logger shared by all instances, used only by getHoldHour to report parse failures.
     */
    private static Logger log = new Logger("MTradeEquityPackagePresetTrust");

    /**
     * 授权申请人ID
     */
    private String applyMemberId;

    /**
     * 授权申请人名字
     */
    private String applyMemberName;

    /**
     * 订金金额
     */
    private String earnestMoney;

    /**
     * 预约期间购入价-每份
     */
    private String equityPrice;

    /**
     * 权益总价金额
     */
    private String equityTotalMoney;

    /**
     * 预定托管签名字符串信息
     */
    private String finalPresetAccount;

    /**
     * 持有时间
     */
    private String holdHour;

    /**
     * 预定权益包权益ID
     */
    private String id;

    /**
     * 原始会员ID
     */
    private String originalMemberId;

    /**
     * 原始会员名字
     */
    private String originalMemberName;

    /**
     * 预定权益包ID
     */
    private String packageId;

    /**
     * 权益包名字
     */
    private String packageName;

    /**
     * 需付款金额
     */
    private String payableMoney;

    /**
     * 预定权益包托管签名字符串信息
     */
    private String presetAccount;

    /**
     * 预约期间开始
     */
    private String presetBeginTime;

    /**
     * 预约完成操作时间
     */
    private String presetDealTime;

    /**
     * 预约期间结束
     */
    private String presetEndTime;

    /**
     * 预定权益份数
     */
    private String presetEquityNumber;

    /**
     * 受让人ID
     */
    private String presetMemberId;

    /**
     * 受让人名字
     */
    private String presetMemberName;

    /**
     * 受让人会员类型
     */
    private String presetMemberType;

    /**
     * 预定操作时间
     */
    private String presetTime;

    /**
     * 预定托管类型
     */
    private String presetType;

    /**
     * 产品线类型字符串
     */
    private String productLineStr;

    private String rangeId;

    /**
     * 应收本金金额
     */
    private String repaymentMoney;

    /**
     * 权益状态
     */
    private String state;

    public MTradeEquityPackagePresetTrust() {
    }

    /**
     * Like most getters here, maps an unset field to "" rather than null.
     */
    public String getApplyMemberId() {

        return applyMemberId == null ? "" : applyMemberId;
    }

    public String getApplyMemberName() {

        return applyMemberName == null ? "" : applyMemberName;
    }

    public String getEarnestMoney() {

        return earnestMoney == null ? "" : earnestMoney;
    }

    public String getEquityPrice() {

        return equityPrice == null ? "" : equityPrice;
    }

    public String getEquityTotalMoney() {

        return equityTotalMoney == null ? "" : equityTotalMoney;
    }

    public String getFinalPresetAccount() {

        return finalPresetAccount == null ? "" : finalPresetAccount;
    }

    /**
     * 持有时间（小时），由预约期间开始和结束时间计算
     */
    public String getHoldHour() {

        // A new formatter per call means no SimpleDateFormat instance, which holds mutable state
        // while parsing, is shared between calls. Parsing uses the device's default time zone and
        // the format's default lenient mode, so an out-of-range field such as month 13 rolls over
        // instead of failing.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        Date endDate = null;
        Date startDate = null;
        long hour = 0;
        try {
            // The getters turn a null time into "", and parsing "" throws ParseException. So an
            // unset begin or end time ends in the catch branch rather than in a
            // NullPointerException.
            endDate = df.parse(this.getPresetEndTime());
            startDate = df.parse(this.getPresetBeginTime());
            // Subtracts epoch milliseconds and divides by 3,600,000, with integer division
            // truncating toward zero. Begin 08:00:00 and end 09:30:00 on the same day give
            // 5,400,000 / 3,600,000 = 1, and an end 90 minutes before the begin gives -1.
            hour = (endDate.getTime() - startDate.getTime()) / (60 * 60 * 1000);
        } catch (ParseException e) {
            // Logs the parse error under the method name and returns "", the same empty value the
            // other getters use for missing data.
            MTradeEquityPackagePresetTrust.log.logError("getHoldHour", e.toString());
            return "";
        }

        // Turns the whole hours into decimal text, e.g. 1 becomes "1"; a zero-length period gives
        // "0".
        return hour + "";
    }

    public String getId() {

        return id == null ? "" : id;
    }

    public String getOriginalMemberId() {

        return originalMemberId == null ? "" : originalMemberId;
    }

    /**
     * Returns the stored value without the empty-string mapping, so this can be null.
     */
    public String getOriginalMemberName() {

        return originalMemberName;
    }

    /**
     * Returned as stored, so null when never set.
     */
    public String getPackageId() {

        return packageId;
    }

    public String getPackageName() {

        return packageName == null ? "" : packageName;
    }

    public String getPayableMoney() {

        return payableMoney == null ? "" : payableMoney;
    }

    public String getPresetAccount() {

        return presetAccount == null ? "" : presetAccount;
    }

    /**
     * This value and getPresetEndTime feed getHoldHour, so both must match yyyy-MM-dd HH:mm:ss for
     * a hold time to be computed.
     */
    public String getPresetBeginTime() {

        return presetBeginTime == null ? "" : presetBeginTime;
    }

    public String getPresetDealTime() {

        return presetDealTime == null ? "" : presetDealTime;
    }

    public String getPresetEndTime() {

        return presetEndTime == null ? "" : presetEndTime;
    }

    public String getPresetEquityNumber() {

        return presetEquityNumber == null ? "" : presetEquityNumber;
    }

    public String getPresetMemberId() {

        return presetMemberId == null ? "" : presetMemberId;
    }

    public String getPresetMemberName() {

        return presetMemberName == null ? "" : presetMemberName;
    }

    public String getPresetMemberType() {

        return presetMemberType == null ? "" : presetMemberType;
    }

    public String getPresetTime() {

        return presetTime == null ? "" : presetTime;
    }

    public String getPresetType() {

        return presetType == null ? "" : presetType;
    }

    public String getProductLineStr() {

        return productLineStr == null ? "" : productLineStr;
    }

    public String getRangeId() {

        return rangeId == null ? "" : rangeId;
    }

    public String getRepaymentMoney() {

        return repaymentMoney == null ? "" : repaymentMoney;
    }

    public String getState() {

        return state == null ? "" : state;
    }

    public void setApplyMemberId(String applyMemberId) {

        this.applyMemberId = applyMemberId;
    }

    public void setApplyMemberName(String applyMemberName) {

        this.applyMemberName = applyMemberName;
    }

    public void setEarnestMoney(String earnestMoney) {

        this.earnestMoney = earnestMoney;
    }

    public void setEquityPrice(String equityPrice) {

        this.equityPrice = equityPrice;
    }

    public void setEquityTotalMoney(String equityTotalMoney) {

        this.equityTotalMoney = equityTotalMoney;
    }

    public void setFinalPresetAccount(String finalPresetAccount) {

        this.finalPresetAccount = finalPresetAccount;
    }

    public void setHoldHour(String holdHour) {

        this.holdHour = holdHour;
    }

    public void setId(String id) {

        this.id = id;
    }

    public void setOriginalMemberId(String originalMemberId) {

        this.originalMemberId = originalMemberId;
    }

    public void setOriginalMemberName(String originalMemberName) {

        this.originalMemberName = originalMemberName;
    }

    public void setPackageId(String packageId) {

        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {

        this.packageName = packageName;
    }

    public void setPayableMoney(String payableMoney) {

        this.payableMoney = payableMoney;
    }

    public void setPresetAccount(String presetAccount) {

        this.presetAccount = presetAccount;
    }

    /**
     * Text set here is parsed by getHoldHour as yyyy-MM-dd HH:mm:ss; any other form makes that
     * getter log an error and return "".
     */
    public void setPresetBeginTime(String presetBeginTime) {

        this.presetBeginTime = presetBeginTime;
    }

    public void setPresetDealTime(String presetDealTime) {

        this.presetDealTime = presetDealTime;
    }

    /**
     * Likewise parsed by getHoldHour; a value earlier than the begin time yields a negative hour
     * count.
     */
    public void setPresetEndTime(String presetEndTime) {

        this.presetEndTime = presetEndTime;
    }

    public void setPresetEquityNumber(String presetEquityNumber) {

        this.presetEquityNumber = presetEquityNumber;
    }

    public void setPresetMemberId(String presetMemberId) {

        this.presetMemberId = presetMemberId;
    }

    public void setPresetMemberName(String presetMemberName) {

        this.presetMemberName = presetMemberName;
    }

    public void setPresetMemberType(String presetMemberType) {

        this.presetMemberType = presetMemberType;
    }

    public void setPresetTime(String presetTime) {

        this.presetTime = presetTime;
    }

    public void setPresetType(String presetType) {

        this.presetType = presetType;
    }

    public void setProductLineStr(String productLineStr) {

        this.productLineStr = productLineStr;
    }

    public void setRangeId(String rangeId) {

        this.rangeId = rangeId;
    }

    public void setRepaymentMoney(String repaymentMoney) {

        this.repaymentMoney = repaymentMoney;
    }

    public void setState(String state) {

        this.state = state;
    }

}
