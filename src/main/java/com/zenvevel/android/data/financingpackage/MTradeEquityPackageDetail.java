/*
 * Holds the fuller description of one equity package for the detail screen: issuer and asset
 * texts, several remark texts, money amounts and a reservation state. Unlike MTradeEquityPackage,
 * most getters here return null as stored, and only getBusinessType maps null to an empty string.
 * Two accessors carry logic. getUnitPrice derives and caches a value from issueMoney and
 * totalMoney when none was set. setFullDate switches the state to MTradeEquityPackage.STATE_ME.
 * Because of these two, the order in which setters and getters run affects the results.
 */
package com.zenvevel.android.data.financingpackage;

import android.content.Context;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.util.text.TextFormatUtil;

public class MTradeEquityPackageDetail extends BaseData {
    private static final long serialVersionUID = -8165134547946990792L;
    private String businessName;// 出让方名称
    private String packageId;// 产品编号
    private String packageNo;// 产品标签
    private String packageName;// 产品名称
    private String natureAssets;// 标的简介
    private String participateRemark;// 参投人信息
    private String agreeEffectiveRemark;// 协议生效信息
    private String equityAssignRemark;// 股权分配信息
    private String equitySubscribleRemark;// 股权认领信息
    /**
     * Together with issueMoney, feeds getUnitPrice's fallback; both default to 0.0.
     */
    private double totalMoney;// 融资目标
    private double issueMoney;// 已筹金额
    private String packageDescription;// 产品描述
    private String assetIncrement;// 资产增值
    private String expectRateStr;
    private int expectRateUnit;
    private String expectEquityAddRate;
    private String expectEquityAddRateStr;
    private String productLine;// 产品线
    private String measureName;//出让方式 转让/增资扩股 0转让/增资扩股 1转让 2增资扩股

    /**
     * 0 means not set: getUnitPrice then tries to derive a value from totalMoney and issueMoney.
     */
    private double unitPrice;// 每份金额

    private String businessType;
    private String area;

    private String certification;// 企业认证商户 0：未认证，1：已认证
    private String packageIntroduction;// 项目特征
    private String fullDate;// 认购已满日期
    private String evaluateValue;//评估值

    /**
     * Also written by setFullDate, which sets it to MTradeEquityPackage.STATE_ME (4) whenever a
     * non-empty full date arrives.
     */
    private int state;// 预约状态//1已预约 //0未预约

    public String getAgreeEffectiveRemark() {
        return agreeEffectiveRemark;
    }

    public String getArea() {
        return area;
    }

    public String getAssetIncrement() {
        return assetIncrement;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessType() {
        return businessType == null ? "" : businessType;
    }

    public String getCertification() {
        return certification;
    }

    public String getEquityAssignRemark() {
        return equityAssignRemark;
    }

    public String getEquitySubscribleRemark() {
        return equitySubscribleRemark;
    }

    public String getEvaluateValue() {
        return evaluateValue;
    }

    public String getExpectEquityAddRate() {
        return expectEquityAddRate;
    }

    public String getExpectEquityAddRateStr() {
        return expectEquityAddRateStr;
    }

    public String getExpectRateStr() {
        return expectRateStr;
    }

    /**
     * Same mapping as MTradeEquityPackage.getExpectRateUnit: 1 gives the month string, 2 gives
     * time_unit, and anything else the year string, all read through GlobalUtils.appContext;
     * change both together.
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
        Context applicationContext = GlobalUtils.appContext;
        return applicationContext.getString(i);
    }

    public String getFullDate() {
        return fullDate;
    }

    public double getIssueMoney() {
        return issueMoney;
    }

    public String getMeasureName() {
        return measureName;
    }

    public String getNatureAssets() {
        return natureAssets;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageIntroduction() {
        return packageIntroduction;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public String getParticipateRemark() {
        return participateRemark;
    }

    public String getProductLine() {
        return productLine;
    }

    public int getState() {
        return state;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public double getUnitPrice() {
        // Falls back only when no unit price was set and both amounts are non-zero; excluding a
        // zero totalMoney keeps the division from running with a zero divisor.
        if (0 == unitPrice && 0 != issueMoney && 0 != totalMoney) {
            // Stores issueMoney / totalMoney, passed through TextFormatUtil.formatAmount and
            // parsed back, into the field, so later calls return it without recomputing; for
            // example 250000 and 1000000 give 0.25 before formatting. The formatted text must be
            // parseable by Double.parseDouble, or this throws NumberFormatException. If the result
            // parses to 0, the field stays 0 and the calculation repeats on the next call.
            unitPrice = Double.parseDouble(TextFormatUtil.formatAmount(issueMoney / totalMoney));
        }
        return unitPrice;
    }

    public void setAgreeEffectiveRemark(String agreeEffectiveRemark) {
        this.agreeEffectiveRemark = agreeEffectiveRemark;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAssetIncrement(String assetIncrement) {
        this.assetIncrement = assetIncrement;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public void setEquityAssignRemark(String equityAssignRemark) {
        this.equityAssignRemark = equityAssignRemark;
    }

    public void setEquitySubscribleRemark(String equitySubscribleRemark) {
        this.equitySubscribleRemark = equitySubscribleRemark;
    }

    public void setEvaluateValue(String evaluateValue) {
        this.evaluateValue = evaluateValue;
    }

    public void setExpectEquityAddRate(String expectEquityAddRate) {
        this.expectEquityAddRate = expectEquityAddRate;
    }

    public void setExpectEquityAddRateStr(String expectEquityAddRateStr) {
        this.expectEquityAddRateStr = expectEquityAddRateStr;
    }

    public void setExpectRateStr(String expectRateStr) {
        this.expectRateStr = expectRateStr;
    }

    public void setExpectRateUnit(int expectRateUnit) {
        this.expectRateUnit = expectRateUnit;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
        // Only a non-null, non-empty date changes state, to STATE_ME; null or "" keeps the current
        // state. A setState call after this one overwrites it, and one made before it is lost.
        if (null != fullDate && fullDate.length() > 0) {
            state = MTradeEquityPackage.STATE_ME;
        }
    }

    public void setIssueMoney(double issueMoney) {
        this.issueMoney = issueMoney;
    }

    public void setMeasureName(String measureName) {
        this.measureName = measureName;
    }

    public void setNatureAssets(String natureAssets) {
        this.natureAssets = natureAssets;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageIntroduction(String packageIntroduction) {
        this.packageIntroduction = packageIntroduction;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public void setParticipateRemark(String participateRemark) {
        this.participateRemark = participateRemark;
    }

    public void setProductLine(String productLine) {
        this.productLine = productLine;
    }

    /**
     * Plain assignment; setFullDate is the other writer of this field.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
