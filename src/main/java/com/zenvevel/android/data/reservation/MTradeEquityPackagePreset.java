/*
 * Models one reservable equity option of a package as string fields filled through setters.
 * Getters map a null field to an empty string, except the two investment bounds. Those are parsed
 * from their stored text into doubles, and an unset or empty bound gives zero. No getter checks
 * one field against another, for example that the minimum is below the maximum.
 */
package com.zenvevel.android.data.reservation;

import android.text.TextUtils;

import com.zenvevel.android.data.BaseData;

/**
 * 预订权益包权益类
 */
public class MTradeEquityPackagePreset extends BaseData {

    private static final long serialVersionUID = -8905016453813673596L;

    /**
     * 是否可以预定
     */
    private String canPreset;

    /**
     * 创建日期
     */
    private String createTime;

    /**
     * 权益包ID
     */
    private String equityPackageId;

    /**
     * 持有时长
     */
    private String holdHour;

    /**
     * 预定权益包权益ID
     */
    private String id;

    /**
     * 是否返还本金
     */
    private String isReturnMoney;

    /**
     * 权益最大投资额
     */
    private String maxMoney;

    /**
     * 权益最小投资额
     */
    private String minMoney;

    /**
     * 权益基准金额
     */
    private String money;

    /**
     * 预期年化收益率
     */
    private String percent;

    /**
     * 定期收息方式
     */
    private String presetPayType;

    /**
     * 托管账户
     */
    private String presetReceiveAccount;

    public MTradeEquityPackagePreset() {
    }

    public String getCanPreset() {

        return canPreset == null ? "" : canPreset;
    }

    public String getCreateTime() {

        return createTime == null ? "" : createTime;
    }

    public String getEquityPackageId() {

        return equityPackageId == null ? "" : equityPackageId;
    }

    public String getHoldHour() {

        return holdHour == null ? "" : holdHour;
    }

    public String getId() {

        return id == null ? "" : id;
    }

    public String getIsReturnMoney() {

        return isReturnMoney == null ? "" : isReturnMoney;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either gives 0. Otherwise Double.valueOf
     * parses the text, e.g. "5000.50" gives 5000.5, while text that is not a number throws
     * NumberFormatException to the caller.
     */
    public double getMaxMoney() {

        return TextUtils.isEmpty(maxMoney) ? 0 : Double.valueOf(maxMoney);
    }

    /**
     * Same rule as getMaxMoney: "" or null gives 0, "100" gives 100.0, and unparsable text throws
     * NumberFormatException.
     */
    public double getMinMoney() {

        return TextUtils.isEmpty(minMoney) ? 0 : Double.valueOf(minMoney);
    }

    /**
     * Unlike the two bounds, the base amount stays text and is not parsed here.
     */
    public String getMoney() {

        return money == null ? "" : money;
    }

    public String getPercent() {

        return percent == null ? "" : percent;
    }

    public String getPresetPayType() {

        return presetPayType == null ? "" : presetPayType;
    }

    public String getPresetReceiveAccount() {

        return presetReceiveAccount == null ? "" : presetReceiveAccount;
    }

    public void setCanPreset(String canPreset) {

        this.canPreset = canPreset;
    }

    public void setCreateTime(String createTime) {

        this.createTime = createTime;
    }

    public void setEquityPackageId(String equityPackageId) {

        this.equityPackageId = equityPackageId;
    }

    public void setHoldHour(String holdHour) {

        this.holdHour = holdHour;
    }

    public void setId(String id) {

        this.id = id;
    }

    public void setIsReturnMoney(String isReturnMoney) {

        this.isReturnMoney = isReturnMoney;
    }

    /**
     * Keeps the raw text; parsing happens on each getMaxMoney call, so a bad value only fails when
     * it is read.
     */
    public void setMaxMoney(String maxMoney) {

        this.maxMoney = maxMoney;
    }

    public void setMinMoney(String minMoney) {

        this.minMoney = minMoney;
    }

    public void setMoney(String money) {

        this.money = money;
    }

    public void setPercent(String percent) {

        this.percent = percent;
    }

    public void setPresetPayType(String presetPayType) {

        this.presetPayType = presetPayType;
    }

    public void setPresetReceiveAccount(String presetReceiveAccount) {

        this.presetReceiveAccount = presetReceiveAccount;
    }

}
