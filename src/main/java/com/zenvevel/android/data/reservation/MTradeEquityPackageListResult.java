/*
 * Wraps a count and a list of trade equity packages in a Result. The list starts as an empty
 * ArrayList and the count as zero. The two are set independently, so nothing here keeps the count
 * equal to the list size.
 */
package com.zenvevel.android.data.reservation;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;

import java.util.ArrayList;
import java.util.List;

/***
 * 获取预定权益包列表结果类
 */
public class MTradeEquityPackageListResult extends Result {

    private static final long serialVersionUID = 8721217064192587404L;

    private int packageCount;

    private List<MTradeEquityPackage> mTradeEquityPackageList = new ArrayList<MTradeEquityPackage>();

    public MTradeEquityPackageListResult(){
    }

    public int getPackageCount() {
        return packageCount;
    }

    public List<MTradeEquityPackage> getmTradeEquityPackageList() {

        return mTradeEquityPackageList;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    /**
     * Replaces the list reference rather than copying entries, so the caller's list is shared with
     * this object from then on.
     */
    public void setmTradeEquityPackageList(List<MTradeEquityPackage> mTradeEquityPackageList) {

        this.mTradeEquityPackageList = mTradeEquityPackageList;
    }

}
