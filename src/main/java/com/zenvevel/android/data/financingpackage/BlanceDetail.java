package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * One balance entry of BlanceInfo: its date, money type (name and id; id "0" is counted in ten
 * thousands) and amount.
 */
public class BlanceDetail extends BaseData {

    private static final long serialVersionUID = 1L;

    String date;

    String moneyType;

    String moneyTypeId;

    double money;

    public String getDate() {
        return date;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getMoneyTypeId() {
        return moneyTypeId;
    }

    public double getMoney() {
        return money;
    }
}
