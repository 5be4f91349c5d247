/*
 * Caches the views of one bank row; BankListAdapter stores it on the row's tag, and
 * BankItemClickListener records its layout as the selected row.
 */
package com.zenvevel.android.fragments.jgtAcount.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BankItemViewHolder {

    ImageView checkIcon;
    ImageView logo;
    TextView  bankName;
    TextView  accountNo;
    LinearLayout layout;
    View fast;
}
