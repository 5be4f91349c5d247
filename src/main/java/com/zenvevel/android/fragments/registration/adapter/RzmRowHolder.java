/*
 * View holder for RzmDealRecordsAdapter rows, kept in each row's tag to skip repeated lookups.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

final class RzmRowHolder {
    // 交易时间
    TextView timeText;
    // 买卖方向
    TextView typeText;
    // 交易金额
    TextView moneyLabel;
    TextView moneyText;
}
