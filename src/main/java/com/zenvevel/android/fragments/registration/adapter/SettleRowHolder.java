/*
 * View holder for SettleRecordsAdapter rows; the adapter keeps it in the row tag and rewrites
 * every field on each bind.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

final class SettleRowHolder {

    // 结算时间
    TextView timeText;
    // 结算类型
    TextView typeText;
    // 持有数量
    TextView amountLabel;
    TextView amountText;
    // 分派金额
    TextView priceLabel;
    TextView priceText;
    // 分派金额合计
    TextView moneyLabel;
    TextView moneyText;
}
