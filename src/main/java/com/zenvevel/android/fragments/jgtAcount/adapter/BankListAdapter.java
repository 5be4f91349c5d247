/*
 * Binds BankForm items to rows of the fm_cert_bank_transfer_item_new layout, hiding rows whose
 * form has display 0 and mapping each bank code to a logo and to entries of the bank_bank and
 * bank_num string arrays. Rows are recycled through convertView with a BankItemViewHolder on the
 * tag, and each bind attaches a fresh BankItemClickListener so clicks carry the current position.
 * The selection lives in the static selectedView, shared by all instances, and
 * BankItemClickListener changes it through clearSelection.
 */
package com.zenvevel.android.fragments.jgtAcount.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.BankForm;

import java.util.List;

public final class BankListAdapter extends BaseAdapter {
	/**
	 * Initialised before the constructor body runs, so the inflater and the string arrays come
	 * from the application context, not from a caller's context.
	 */
	private Context context = GlobalUtils.getAppContext();
	private LayoutInflater inflater;
	private List<BankForm> bankForms;
	private String[] bankNames;
	private String[] bankNumbers;

	/**
	 * Static, so it keeps pointing at the last selected row across adapter instances until a new
	 * selection replaces it.
	 */
	static View selectedView = null; // 整行
	/**
	 * Unchecks the recorded row's icon and resets its tag to false; selectedView itself still
	 * points at that row afterwards.
	 */
	protected static void clearSelection() {
		if (null != selectedView) {
			ImageView checkIcon = (ImageView) selectedView
					.findViewById(R.id.choosenIcon);
			checkIcon.setImageResource(R.drawable.checkbox_normal);
			checkIcon.setTag(false);
		}
	}
	OnBankSelectedListener listener;

	public BankListAdapter(List<BankForm> forms, OnBankSelectedListener l) {
		bankForms = forms;
		listener = l;
		inflater = LayoutInflater.from(context);
		Resources res = context.getResources();
		bankNames = res.getStringArray(R.array.bank_bank);
		bankNumbers = res.getStringArray(R.array.bank_num);
	}
	public final BankForm getBankForm(int position) {
		// A null list gives null, but an out-of-range position goes to List.get, which throws
		// IndexOutOfBoundsException.
		return bankForms != null ? bankForms.get(position) : null;
	}

	@Override
	public final int getCount() {
		return bankForms != null ? bankForms.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getBankForm(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		BankItemViewHolder holder = null;
		String bankName = null;
		String bankNO = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fm_cert_bank_transfer_item_new, null);
			holder = new BankItemViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_bank);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.fast = convertView.findViewById(R.id.fast);
			holder.bankName = (TextView) convertView.findViewById(R.id.bank);
			holder.accountNo = (TextView) convertView.findViewById(R.id.account);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.choosenIcon);
			// A fresh row starts unchecked; a recycled row keeps the icon and tag it had, because
			// binding does not reset them.
			holder.checkIcon.setTag(false);
			convertView.setTag(holder);
		} else {
			holder = (BankItemViewHolder) convertView.getTag();
		}
		// Replaced on every bind because rows are reused for different positions; a listener built
		// once would keep an old position.
		holder.layout.setOnClickListener(new BankItemClickListener(this, holder, position));
		BankForm form = getBankForm(position);
		// GONE makes hidden rows take no space, although getCount still counts them.
		if (form == null || form.getDisplay() == 0) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			if (holder != null && form != null) {
	        	String isQuick = form.getQuick();
	    		if ("1".equals(isQuick)) {
	    			holder.fast.setVisibility(View.VISIBLE);
	    		} else {
	    			// INVISIBLE keeps the fast marker's space, so the row layout is the same
	    			// whether the bank is quick or not.
	    			holder.fast.setVisibility(View.INVISIBLE);
	    		}
                String bank = form.getBank();
                // Each known code selects a fixed index from 0 to 8 into both string arrays, so
                // the order of the arrays must match this chain. An unknown code sets no logo,
                // which leaves whatever background a recycled row had, and leaves the name and
                // number null.
                if ("GFYH".equals(bank)) {
                	holder.logo.setBackgroundResource(R.drawable.logo_cgb); // 广发银行
                	bankName = bankNames[0];
                	bankNO = bankNumbers[0];
                } else if ("NYYH".equals(bank)) {
        			holder.logo.setBackgroundResource(R.drawable.logo_abc); // 农业银行
                	bankName = bankNames[1];
                	bankNO = bankNumbers[1];
                } else if ("ZGYH".equals(bank)) {
        			holder.logo.setBackgroundResource(R.drawable.logo_boc); // 中国银行
                	bankName = bankNames[2];
                	bankNO = bankNumbers[2];
                } else if ("XYYH".equals(bank)) {
        			holder.logo.setBackgroundResource(R.drawable.logo_cib); // 兴业银行
                	bankName = bankNames[3];
                	bankNO = bankNumbers[3];
                } else if ("GSYH".equals(bank)) {
        			holder.logo.setBackgroundResource(R.drawable.logo_icbc); // 工商银行
                	bankName = bankNames[4];
                	bankNO = bankNumbers[4];
                } else if ("ZSYH".equals(bank)) {
        			holder.logo.setBackgroundResource(R.drawable.logo_cmb); // 招商银行
                	bankName = bankNames[5];
                	bankNO = bankNumbers[5];
                } else if ("ZXYH".equals(bank)) {
        			holder.logo.setBackgroundResource(R.drawable.logo_zxyh); // 中信银行
                	bankName = bankNames[6];
                	bankNO = bankNumbers[6];
                } else if ("JTYH".equals(bank)) {
        			holder.logo.setBackgroundResource(R.drawable.logo_jtyh); // 交通银行
                	bankName = bankNames[7];
                	bankNO = bankNumbers[7];
                } else if ("PAYH".equals(bank)) {
        			holder.logo.setBackgroundResource(R.drawable.logo_payh); // 平安银行
                	bankName = bankNames[8];
                	bankNO = bankNumbers[8];
                }

                holder.bankName.setText(bankName);
                holder.accountNo.setText(bankNO);
			}
		}
		return convertView;
	}

}
