/*
 * Callback receiving the BankForm of the row just checked in BankListAdapter.
 */
package com.zenvevel.android.fragments.jgtAcount.adapter;

import com.zenvevel.android.data.BankForm;

public interface OnBankSelectedListener {
	void onBankSelected(BankForm form);
}
