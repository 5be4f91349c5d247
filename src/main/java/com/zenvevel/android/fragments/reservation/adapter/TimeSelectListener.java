package com.zenvevel.android.fragments.reservation.adapter;

import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;

import java.util.List;

/**
 * Callbacks from time range rows. They cover choosing a row in the rights group, tapping a row's
 * chat area, and tapping a row in a group without rights.
 */
public interface TimeSelectListener {

    /**
     * 选中时期
     * 
     * @param range
     *            时期数据
     * @param index
     *            位置
     */
    void onRangeChosen(List<MTradeEquityPackageRange> range, int index);

    /**
     * 聊天
     * 
     * @param range
     *            时期数据
     * @param index
     *            位置
     */
    void onChatClicked(List<MTradeEquityPackageRange> range, int index);

    /**
     * 跳转
     */
    void update();
}
