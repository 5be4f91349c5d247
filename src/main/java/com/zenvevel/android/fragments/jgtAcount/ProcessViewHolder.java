package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

/**
 * 激活进度
 *
 */
final class ProcessViewHolder {
    /**
     * Bank type, bank, branch, account name and number of the bound card.
     */
    TextView bankType;
    TextView bankName;
    TextView branchBankName;
    TextView accountName;
    TextView accountNo;
}
