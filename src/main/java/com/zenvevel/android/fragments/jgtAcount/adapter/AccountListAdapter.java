/*
 * Binds a list of SuperAccountInfo to rows of the jgt_account_detail layout: one row per account,
 * showing name and number on one line and six amounts formatted by TextFormatUtil. Rows are
 * recycled through convertView, with an AccountItemViewHolder on each row's tag, so the seven
 * views are looked up only when a row is inflated. A null list behaves as empty.
 */
package com.zenvevel.android.fragments.jgtAcount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.jgtform.SuperAccountInfo;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.List;

public final class AccountListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SuperAccountInfo> accounts = null;

	public AccountListAdapter(Context context, List<SuperAccountInfo> accounts) {
		this.inflater = LayoutInflater.from(context);
		this.accounts = accounts;
	}

	/**
	 * Returns null instead of throwing for a null list or a position outside 0 to size-1; getView
	 * then returns the row without rebinding it.
	 */
	private SuperAccountInfo getAccount(int position) {
		return (accounts != null && position >= 0 && accounts.size() > position) ? accounts
				.get(position) : null;
	}

	public final int getCount() {
		return accounts == null ? 0 : accounts.size();
	}

	public final Object getItem(int position) {
		return getAccount(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		AccountItemViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jgt_account_detail, null);
			holder = new AccountItemViewHolder();
			holder.accountName = (TextView) convertView
					.findViewById(R.id.account_name_no);
			holder.availMoney = (TextView) convertView
					.findViewById(R.id.avail_money);
			holder.availBaobei = (TextView) convertView
					.findViewById(R.id.avail_baobei);
			holder.condMoney = (TextView) convertView.findViewById(R.id.cond_money);
			holder.condBaobei = (TextView) convertView
					.findViewById(R.id.cond_baobei);
			holder.frozenMoney = (TextView) convertView.findViewById(R.id.frozen_money);
			holder.frozenBaobei = (TextView) convertView
					.findViewById(R.id.frozen_baobei);

			convertView.setTag(holder);
		} else {
			holder = (AccountItemViewHolder) convertView.getTag();
		}
		SuperAccountInfo account = getAccount(position);
		if (account != null && holder != null) {

			String name = account.getName();
			String no = account.getAccountNumber();
			// String.valueOf turns a null name into the text null; for name A and number 123 the
			// row shows A  123, with two spaces.
			StringBuilder text = new StringBuilder(String.valueOf(name)).append("  ")
					.append(no);
			holder.accountName.setText(text.toString());

			// Each amount is turned into text and parsed back with Double.valueOf to give
			// formatDecimal a double, so an amount whose text is not a number throws
			// NumberFormatException here.
			String km = String.valueOf(account.getAmountKYZJ());
			String am = TextFormatUtil.formatDecimal(Double.valueOf(km)
					.doubleValue());
			holder.availMoney.setText(am);

			String kb = String.valueOf(account.getAmountKYBB());
			String ab = TextFormatUtil.formatDecimal(Double.valueOf(kb)
					.doubleValue());
			// The three baobei counts drop the last three characters of the formatted text, so
			// formatted text 12.00 would show as 12; the money amounts keep their full text.
			holder.availBaobei.setText(ab.substring(0, ab.length() - 3));

			String cm = String.valueOf(account.getAmountGGZJ());
			String ccm = TextFormatUtil.formatDecimal(Double.valueOf(cm)
					.doubleValue());
			holder.condMoney.setText(ccm);

			String cb = String.valueOf(account.getAmountGGBB());
			String ccb = TextFormatUtil.formatDecimal(Double.valueOf(cb)
					.doubleValue());
			holder.condBaobei.setText(ccb.substring(0, ccb.length() - 3));

			String fm = String.valueOf(account.getAmountDJZJ());
			String fa = TextFormatUtil.formatDecimal(Double.valueOf(fm)
					.doubleValue());
			holder.frozenMoney.setText(fa);

			String fb = String.valueOf(account.getAmountDJBB());
			String fab = TextFormatUtil.formatDecimal(Double.valueOf(fb)
					.doubleValue());
			holder.frozenBaobei.setText(fab.substring(0, fab.length() - 3));
		}
		return convertView;
	}

}
