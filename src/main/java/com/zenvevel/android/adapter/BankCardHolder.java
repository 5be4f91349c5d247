/*
 * Caches a bank row's four child views, kept as the row's tag by BankCardAdapter.
 */
package com.zenvevel.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class BankCardHolder {
    ImageView logo;
    View quickFlag;
    TextView bankName;
    TextView accountNumber;
}
