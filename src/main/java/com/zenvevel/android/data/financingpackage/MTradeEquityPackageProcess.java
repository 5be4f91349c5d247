/*
 * Holds one progress record for a package: a state code, several money and share values kept as
 * text, a remark and the product line. Most String getters turn null into an empty string.
 * getFinalMoney and getRemark return the stored value, null included, so callers of those two need
 * their own null check.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * 葫芦进展的数据bean; 每个葫芦进展有一个状态 ERR - 0: 处理异常; NORMAL - 1：进行中; GG - 2：公告; END - 3：已完成
 */
public class MTradeEquityPackageProcess extends BaseData {
    /**
     * Progress state codes 0 to 3, stored in state; an unset state stays 0 and so reads as
     * STATE_ERR.
     */
    public static final int STATE_ERR = 0;
    public static final int STATE_NORMAL = 1;// 进展中
    public static final int STATE_GG = 2;
    public static final int STATE_END = 3;

    private static final long serialVersionUID = -7812838012412274834L;
    String packageId;// 葫芦编号
    String packageName;// 葫芦名称
    int state;// 进展状态：0-处理异常、1-进行中、2-公告、3-已完成
    /**
     * The amounts and the share count are strings as received, not numbers; nothing in this class
     * parses them.
     */
    String trustMoney;// 信托资金
    String unitPrice;// 折算净值
    String finalMoney;// 期末金额
    String equityNum;// 已分配的基金份额
    String remark;// 说明
    String productLine;// 产品线

    public String getEquityNum() {
        return equityNum == null ? "" : equityNum;
    }

    public String getFinalMoney() {
        return finalMoney;
    }

    public String getPackageId() {
        return packageId == null ? "" : packageId;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    public String getProductLine() {
        return productLine == null ? "" : productLine;
    }

    public String getRemark() {
        return remark;
    }

    public int getState() {
        return state;
    }

    public String getTrustMoney() {
        return trustMoney == null ? "" : trustMoney;
    }

    public String getUnitPrice() {
        return unitPrice == null ? "" : unitPrice;
    }

    public void setEquityNum(String equityNum) {
        this.equityNum = equityNum;
    }

    public void setFinalMoney(String finalMoney) {
        this.finalMoney = finalMoney;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductLine(String productLine) {
        this.productLine = productLine;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Accepts any int; nothing here keeps it within STATE_ERR to STATE_END.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setTrustMoney(String trustMoney) {
        this.trustMoney = trustMoney;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

}
