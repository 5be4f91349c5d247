/*
 * Describes one overview range of a package: its title, time window, reservation settings, buy
 * limits and flags. Money values are kept as strings but read as doubles. getMinMoney,
 * getMaxMoney, getStepMoney, getRemindCanInvestMoney and getTotalMoney return 0 for null or empty
 * text and parse the rest with Double.valueOf. The matching setters, except setTotalMoney, take a
 * double and store String.valueOf of it, so values set through them parse back.
 */
package com.zenvevel.android.data.financingpackage;

import android.text.TextUtils;

import com.zenvevel.android.data.BaseData;

import java.util.List;

/**
 * 葫芦概览中的概览区间
 */
public class MTradeEquityPackageRange extends BaseData {
    private static final long serialVersionUID = -2537756847740034978L;

    private String harborBlossomId;// 港湾会员ID
    private String harborMemberName;// 港湾会员名称
    private String harborMemberId;// 合作伙伴会员ID
    private String rangeTitle;// 概览区间描述
    private String startDate;// 开始时间
    private String endDate;// 结束时间
    private String presetHoldHour;// 提前n小时预约
    /**
     * Unlike the other amounts, this one is set as a String by setTotalMoney, so it can hold text
     * that getTotalMoney cannot parse.
     */
    private String totalMoney;//融资目标金额
    // 以下数据没有页面
    private String minMoney;// 最低投次金额
    private String maxMoney;// 最高投次金额
    private String stepMoney;// 递增金额
    private String remindCanInvestMoney;// 剩余可投金额
    private List<String> blossomIdList;// 葫芦ID集合

    private String presetStartTime;// 预约开始时间
    private String presetEndTime;// 预约结束时间

    private List<String> rangeNames;// 概览所含葫芦状态名称

    private String rangeId;
    private int applyType;
    private int canApply;
    /**
     * Initialized to 0 explicitly; an int field would be 0 anyway.
     */
    private int canBuy = 0;
    private String personComment;// 个人风险评估备注
    private String canPreset;// 是否可预约 YES：可预约 NO :不可预约
    private String investPercent;// 认购进度

    public int getApplyType() {
        return applyType;
    }

    /**
     * Returns the stored list or null; unlike the String getters, it has no empty default.
     */
    public List<String> getBlossomIdList() {
        return blossomIdList;
    }

    public int getCanApply() {
        return canApply;
    }

    public int getCanBuy() {
        return canBuy;
    }

    public String getCanPreset() {
        return canPreset == null ? "" : canPreset;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getHarborBlossomId() {
        return harborBlossomId == null ? "" : harborBlossomId;
    }

    public String getHarborMemberId() {
        return harborMemberId == null ? "" : harborMemberId;
    }

    /**
     * The method name spells harbormemberName with a lowercase m while the field is
     * harborMemberName; the setter uses the same spelling as this getter.
     */
    public String getHarbormemberName() {
        return harborMemberName == null ? "" : harborMemberName;
    }

    public String getInvestPercent() {
        return investPercent == null ? "" : investPercent;
    }

    /**
     * Empty or null text gives 0; any other text goes through Double.valueOf, which throws
     * NumberFormatException for non-numeric input such as "abc".
     */
    public double getMaxMoney() {
        return TextUtils.isEmpty(maxMoney) ? 0 : Double.valueOf(maxMoney);
    }

    public double getMinMoney() {
        return TextUtils.isEmpty(minMoney) ? 0 : Double.valueOf(minMoney);
    }

    /**
     * On a null value this also writes "" into the field, so the first read changes the object;
     * later reads return that stored empty string.
     */
    public String getPersonComment() {
        return null == personComment ? personComment = "" : personComment;
    }

    public String getPresetEndTime() {
        return presetEndTime == null ? "" : presetEndTime;
    }

    public String getPresetHoldHour() {
        return presetHoldHour == null ? "" : presetHoldHour;
    }

    public String getPresetStartTime() {
        return presetStartTime == null ? "" : presetStartTime;
    }

    public String getRangeId() {
        return rangeId;
    }

    public List<String> getRangeNames() {
        return rangeNames;
    }

    public String getRangeTitle() {
        return rangeTitle == null ? "" : rangeTitle;
    }

    public double getRemindCanInvestMoney() {
        return TextUtils.isEmpty(remindCanInvestMoney) ? 0 : Double.valueOf(remindCanInvestMoney);
    }

    public String getStartDate() {
        return startDate;
    }

    public double getStepMoney() {
        return TextUtils.isEmpty(stepMoney) ? 0 : Double.valueOf(stepMoney);
    }

    public double getTotalMoney() {
        return TextUtils.isEmpty(totalMoney) ? 0 : Double.valueOf(totalMoney);
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public void setBlossomIdList(List<String> blossomIdList) {
        this.blossomIdList = blossomIdList;
    }

    public void setCanApply(int canApply) {
        this.canApply = canApply;
    }

    public void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }

    public void setCanPreset(String canPreset) {
        this.canPreset = canPreset;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHarborBlossomId(String harborBlossomId) {
        this.harborBlossomId = harborBlossomId;
    }

    public void setHarborMemberId(String harborMemberId) {
        this.harborMemberId = harborMemberId;
    }

    public void setHarbormemberName(String harbormemberName) {
        this.harborMemberName = harbormemberName;
    }

    public void setInvestPercent(String investPercent) {
        this.investPercent = investPercent;
    }

    /**
     * Stores the decimal text of the value, for example 100 becomes "100.0", which getMaxMoney
     * parses back to 100.0.
     */
    public void setMaxMoney(double maxMoney) {
        this.maxMoney = String.valueOf(maxMoney);
    }

    public void setMinMoney(double minMoney) {
        this.minMoney = String.valueOf(minMoney);
    }

    public void setPersonComment(String personComment) {
        this.personComment = personComment;
    }

    public void setPresetEndTime(String presetEndTime) {
        this.presetEndTime = presetEndTime;
    }

    public void setPresetHoldHour(String presetHoldHour) {
        this.presetHoldHour = presetHoldHour;
    }

    public void setPresetStartTime(String presetStartTime) {
        this.presetStartTime = presetStartTime;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }

    public void setRangeNames(List<String> rangeNames) {
        this.rangeNames = rangeNames;
    }

    public void setRangeTitle(String rangeTitle) {
        this.rangeTitle = rangeTitle;
    }

    /**
     * Takes a double although the field is text; 5000 is stored as "5000.0" and read back by
     * getRemindCanInvestMoney as 5000.0.
     */
    public void setRemindCanInvestMoney(double remindCanInvestMoney) {
        this.remindCanInvestMoney = String.valueOf(remindCanInvestMoney);
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStepMoney(double stepMoney) {
        this.stepMoney = String.valueOf(stepMoney);
    }

    /**
     * Stores the text unchanged; if it is not numeric, getTotalMoney throws when it parses it.
     */
    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
