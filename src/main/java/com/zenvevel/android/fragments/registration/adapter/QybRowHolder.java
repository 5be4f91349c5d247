package com.zenvevel.android.fragments.registration.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one deal row (QybDealRecordsAdapter, DealRecordsAdapter); the adapter shows or hides divider and termsLayout together.
 */
final class QybRowHolder {

    TextView timeText;
    TextView typeText;
    TextView amountLabel;
    TextView amountText;
    TextView priceLabel;
    TextView priceText;
    TextView moneyLabel;
    TextView moneyText;
    View divider;
    LinearLayout termsLayout;
}
