/*
 * Caches the seven TextViews of one account row; AccountListAdapter stores it on the row's tag so
 * the lookups happen once per inflated row.
 */
package com.zenvevel.android.fragments.jgtAcount.adapter;

import android.widget.TextView;

final class AccountItemViewHolder {

    TextView accountName;
    TextView availMoney;
    TextView availBaobei;
    TextView condMoney;
    TextView condBaobei;
    TextView frozenMoney;
    TextView frozenBaobei;

}
