/*
 * Holds one entry of a JGTAccountResult list: two identifying strings, a balance and an account
 * type. Each accessor stores or returns its field unchanged.
 */
package com.zenvevel.android.data.member.account;

import com.zenvevel.android.data.BaseData;

public class JGTAccountInfo extends BaseData {

    private static final long serialVersionUID = 2670010674065873793L;

    /** BlossomID */
    private String blossomId;

    /** BlossomName */
    private String blossomName;

    /** 账户余额 */
    private double money;

    /** 账户类型 */
    private String accountType;

    public String getAccountType() {
        return accountType;
    }

    public String getBlossomId() {
        return blossomId;
    }

    public String getBlossomName() {
        return blossomName;
    }

    /**
     * The balance is a double, so a decimal amount such as 0.10 is held as the nearest binary
     * value. Summing several balances can drift by a tiny fraction.
     */
    public double getMoney() {
        return money;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBlossomId(String blossomId) {
        this.blossomId = blossomId;
    }

    public void setBlossomName(String blossomName) {
        this.blossomName = blossomName;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
